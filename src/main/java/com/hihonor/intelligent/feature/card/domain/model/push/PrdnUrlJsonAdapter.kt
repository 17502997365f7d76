/*
 * Reads and writes PrdnUrl as a JSON object with the keys url and weight, matched by their index
 * in options and decoded by two delegate adapters created once per instance. Missing keys leave
 * the property null and unknown keys are skipped, so no default-value handling is needed.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "unused",
    "ExplicitItLambdaParameter",
    "LocalVariableName",
    "PropertyName",
    "RemoveExplicitTypeArguments",
)
public class PrdnUrlJsonAdapter(moshi: Moshi) : JsonAdapter<PrdnUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "weight")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "url")

    /**
     * weight uses the boxed Integer type, so a missing or null value can stay null instead of
     * becoming zero.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "weight")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("PrdnUrl").append(')')
    }

    override fun fromJson(reader: JsonReader): PrdnUrl {
        var url: String? = null
        var weight: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> url = this.stringAdapter.fromJson(reader)
                // A non-integer number such as 2.5 makes the integer adapter throw instead of
                // truncating the value.
                1 -> weight = this.integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values are passed on as read, with no range or format check on url or weight.
        return PrdnUrl(
            url = url,
            weight = weight,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PrdnUrl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.name("weight")
        this.integerAdapter.toJson(writer, value_.weight)
        writer.endObject()
    }
}
