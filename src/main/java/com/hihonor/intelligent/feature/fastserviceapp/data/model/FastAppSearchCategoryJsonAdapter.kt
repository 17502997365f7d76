/*
 * Reads and writes FastAppSearchCategory as a JSON object with the keys code, desc and name.
 * Strings go through a nullable String adapter, and desc goes through an Any adapter, so it keeps
 * whatever JSON shape arrives. A missing key leaves null, which the constructor accepts because
 * every property is nullable.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FastAppSearchCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastAppSearchCategory>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("code", "desc", "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Because this adapter is typed as Any, desc holds whatever JSON value was sent, whether an
     * object, an array or a scalar.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "desc")

    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("FastAppSearchCategory")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): FastAppSearchCategory {
        var code: String? = null
        var desc: Any? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options order: 0 is code, 1 is desc and 2 is name. -1 marks any
            // other key, whose name and value are both skipped. If a key repeats, its last value
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    desc = nullableAnyAdapter.fromJson(reader)
                }

                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return FastAppSearchCategory(
            code = code,
            desc = desc,
            name = name,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: FastAppSearchCategory?,
    ) {
        // A null value is refused here, so callers that must write nulls need the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("desc")
        nullableAnyAdapter.toJson(writer, value.desc)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
