/*
 * Converts MySportsResponse objects to and from JSON with Moshi. fromJson collects the four keys
 * in any order and requires code and dataType. It lets data be null or absent and uses 101 when
 * mappingCode is absent. Because that default is repeated here, fromJson always calls the primary
 * constructor. toJson writes all four keys, including a null data.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MySportsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MySportsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "dataType", "data",
            "mappingCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "code")

    /**
     * This is a nullable String adapter, so an explicit null for data is kept rather than
     * rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): MySportsResponse {
        var code: Int? = null
        var dataType: Int? = null
        var data: String? = null
        // Mirrors the class default; for example, {"code":0,"dataType":2} yields data = null and
        // mappingCode = 101.
        var mappingCode: Int = 101

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                1 -> dataType = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("dataType", "dataType", reader)
                2 -> data = stringAdapter.fromJson(reader)
                // An explicit null here throws, even though leaving the key out is allowed.
                3 -> mappingCode = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mappingCode", "mappingCode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing code or dataType throws missingProperty only after the whole object has been
        // read.
        return MySportsResponse(code = code ?: throw Util.missingProperty("code", "code", reader),
                dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
                data = data,
                mappingCode = mappingCode)
    }

    /**
     * Writes code, dataType, data and mappingCode in that order; a null response throws instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, response: MySportsResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in " +  ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, response.code)
        writer.name("dataType")
        intAdapter.toJson(writer, response.dataType)
        writer.name("data")
        stringAdapter.toJson(writer, response.data)
        writer.name("mappingCode")
        intAdapter.toJson(writer, response.mappingCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MySportsResponse").append(')') }
}
