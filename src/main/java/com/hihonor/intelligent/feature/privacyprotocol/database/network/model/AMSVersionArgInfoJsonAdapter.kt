/*
 * Converts AMSVersionArgInfo to and from JSON, mapping the JSON key "agrInfos" to the agrType
 * property and "obtainVersion" to itself. Both fields are required. fromJson rejects a key whose
 * value decodes to null and, once the object ends, a key that never appeared. The list adapter
 * hands each element to the adapter Moshi provides for VersionArgInfoBean.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * Generated JSON adapter for [AMSVersionArgInfo].
 * @constructor  构造函数
 * @param moshi Moshi
 */
class AMSVersionArgInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AMSVersionArgInfo>() {
    /**
     * Position 0 is "agrInfos" and 1 is "obtainVersion", matching the branch numbers in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "agrInfos",
        "obtainVersion",
    )

    val listAdapter: JsonAdapter<List<VersionArgInfoBean>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            VersionArgInfoBean::class.java,
        ),
        emptySet(),
        "agrType",

        )
    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "obtainVersion",
    )

    /**
     * From json
     *
     * @param reader JsonReader
     * @return AMSVersionArgInfo AMSVersionArgInfo
     * @throws IOException IOException
     */
    override fun fromJson(reader: JsonReader): AMSVersionArgInfo {
        reader.beginObject()
        var agrType: List<VersionArgInfoBean>? = null
        var obtainVersion: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A present key with a null value fails at once with unexpectedNull, whose
                    // message names both the property and the JSON key along with the reader's
                    // path.
                    agrType =
                        listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "agrType",
                            "agrInfos",
                            reader,
                        )
                }

                1 -> {
                    obtainVersion = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "obtainVersion",
                            "obtainVersion",
                            reader,
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, so missingProperty is thrown here
        // instead. For example, {"obtainVersion":true} fails on agrType.
        return AMSVersionArgInfo(
            agrType ?: throw Util.missingProperty("agrType", "agrInfos", reader),
            obtainVersion ?: throw Util.missingProperty("obtainVersion", "obtainVersion", reader),
        )
    }

    /**
     * To json
     *
     * @param writer JsonWriter
     * @param info AMSVersionArgInfo?
     * @throws IOException IOException
     */
    override fun toJson(writer: JsonWriter, info: AMSVersionArgInfo?) {
        // The check runs before beginObject, so a null value leaves no partly written object in
        // the writer.
        Objects.requireNonNull(
            info,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("agrInfos")
        listAdapter.toJson(writer, info?.agrType)
        writer.name("obtainVersion")
        booleanAdapter.toJson(writer, info?.obtainVersion)
        writer.endObject()
    }

    /**
     * To string
     *
     * @return String String
     */
    override fun toString(): String = buildString(39) {
        // 39 = 21 for "GeneratedJsonAdapter(" + 17 for the class name + 1 for ')'.
        append("GeneratedJsonAdapter(")
            .append("AMSVersionArgInfo")
            .append(')')
    }
}
