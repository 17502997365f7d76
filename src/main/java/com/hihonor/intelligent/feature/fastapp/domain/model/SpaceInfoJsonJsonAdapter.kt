/*
 * Reads and writes SpaceInfoJson as a JSON object with the keys spaceCode, locInfo, weight and
 * recallSourceInfo, in the same way as SpaceInfoJsonAdapter but with a fourth field. Its three
 * value adapters come from the given Moshi once, in the constructor, and the String adapter serves
 * both spaceCode and weight.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

class SpaceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceInfoJson>() {
    /**
     * The order fixes the indexes 0 to 3 that fromJson switches on; reordering the names without
     * changing the branches would swap fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("spaceCode", "locInfo", "weight", "recallSourceInfo")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "spaceCode")

    private val nullableLocInfoJsonAdapter: JsonAdapter<LocInfoJson?> =
        moshi.adapter(LocInfoJson::class.java, emptySet(), "locInfo")

    private val nullableRecallSourceInfoJsonAdapter: JsonAdapter<RecallSourceInfoJson?> =
        moshi.adapter(RecallSourceInfoJson::class.java, emptySet(), "recallSourceInfo")

    override fun toString(): String {
        // 35 is the length of GeneratedJsonAdapter(SpaceInfoJson): 21 + 13 + 1.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("SpaceInfoJson").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SpaceInfoJson {
        reader.beginObject()
        var spaceCode: String? = null
        var locInfo: LocInfoJson? = null
        var weight: String? = null
        var recallSourceInfo: RecallSourceInfoJson? = null
        while (reader.hasNext()) {
            // An unknown key gives -1, and its name and value are skipped, so extra keys are
            // ignored; keys that are absent leave their field null.
            when (reader.selectName(options)) {
                0 -> spaceCode = nullableStringAdapter.fromJson(reader)
                1 -> locInfo = nullableLocInfoJsonAdapter.fromJson(reader)
                2 -> weight = nullableStringAdapter.fromJson(reader)
                3 -> recallSourceInfo = nullableRecallSourceInfoJsonAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        return SpaceInfoJson(
            spaceCode = spaceCode,
            locInfo = locInfo,
            weight = weight,
            recallSourceInfo = recallSourceInfo
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceInfoJson?) {
        // A null value throws NullPointerException before the object is opened; after that the
        // four names are written in a fixed order.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("spaceCode")
        nullableStringAdapter.toJson(writer, value_!!.spaceCode)
        writer.name("locInfo")
        nullableLocInfoJsonAdapter.toJson(writer, value_.locInfo)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, value_.weight)
        writer.name("recallSourceInfo")
        nullableRecallSourceInfoJsonAdapter.toJson(writer, value_.recallSourceInfo)
        writer.endObject()
    }
}
