/*
 * Converts between JSON objects and Parameters values for Moshi, reading and writing the keys
 * appId, type, path and key through a single String adapter. fromJson needs no mask or reflected
 * constructor, because every property is nullable and has no default, so an absent key simply
 * stays null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Transform [Parameters] to json string.
 *
 * @param moshi moshi
 */
class ParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parameters>() {
    /**
     * Indices 0 to 3 fill result0 to result3 in fromJson, which become appId, type, path and key
     * in that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appId",
        "type",
        "path",
        "key"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appId"
    )

    /**
     * fromJson
     *
     * @param reader JsonReader
     */
    override fun fromJson(reader: JsonReader): Parameters {
        // Missing, unknown or repeated keys never fail the read. Absent keys stay null, unknown
        // ones are skipped, and a repeated key keeps its last value. For example,
        // {"type":"x","extra":1} yields Parameters(appId=null, type="x", path=null, key=null).
        reader.beginObject()
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                }
                3 -> {
                    result3 = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so the name is skipped first
                    // and then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Parameters(
            appId = result0,
            type = result1,
            path = result2,
            key = result3
        )
    }

    /**
     * toJson
     *
     * @param writer JsonWriter
     * @param value Parameters?
     */
    override fun toJson(writer: JsonWriter, value: Parameters?) {
        // A null Parameters is rejected; wrap the adapter with nullSafe() to write JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        // Null properties are passed on as well, and the writer's serializeNulls setting decides
        // whether they appear.
        stringAdapter.toJson(writer, value.appId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    /**
     * toString
     *
     * GeneratedJsonAdapter
     */
    override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(")
        .append("Parameters")
        .append(')')
        .toString()
}
