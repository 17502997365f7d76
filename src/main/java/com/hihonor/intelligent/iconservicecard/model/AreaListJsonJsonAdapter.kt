/*
 * Reads and writes AreaListJson as a JSON object with a required "areaCode" string and a required
 * "spaceInfos" array. Each array element is handled by the adapter Moshi supplies for
 * SpaceInfoJson, so the rules for parsing elements live there. fromJson collects both keys in any
 * order and checks that they are present once the object closes.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AreaListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AreaListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "spaceInfos")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "areaCode")

    /**
     * Built from the parameterized type List<SpaceInfoJson>, so Moshi resolves a list adapter that
     * delegates each element to the SpaceInfoJson adapter.
     */
    private val spaceInfosAdapter: JsonAdapter<List<SpaceInfoJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SpaceInfoJson::class.java), emptySet(), "spaceInfos")

    override fun fromJson(reader: JsonReader): AreaListJson {
        var areaCode: String? = null
        var spaceInfos: List<SpaceInfoJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> areaCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areaCode",
                    "areaCode", reader)
                // An empty array is accepted and gives an empty list; only a JSON null for this
                // key throws.
                1 -> spaceInfos = spaceInfosAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceInfos", "spaceInfos", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either key was never read, the exception is thrown here and carries the reader's
        // current JSON path.
        return AreaListJson(
                areaCode = areaCode ?: throw Util.missingProperty("areaCode", "areaCode", reader),
                spaceInfos = spaceInfos ?: throw Util.missingProperty("spaceInfos", "spaceInfos",
                    reader)
        )
    }

    /**
     * Writes areaCode first and then spaceInfos, whatever order the keys had when read.
     */
    override fun toJson(writer: JsonWriter, value: AreaListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areaCode")
        stringAdapter.toJson(writer, value.areaCode)
        writer.name("spaceInfos")
        spaceInfosAdapter.toJson(writer, value.spaceInfos)
        writer.endObject()
    }

    /**
     * 34 = 21 prefix characters + 12 for "AreaListJson" + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AreaListJson").append(')')
    }
}
