/*
 * Converts HapApiParamsJson to and from a JSON object with a single key, "hapPromotionPurpose",
 * using Moshi. The list itself is read and written by a nested list-of-strings adapter obtained
 * from the Moshi instance.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HapApiParamsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HapApiParamsJson>() {
    /**
     * The position of a name here is the index that selectName returns: "hapPromotionPurpose" is
     * 0.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("hapPromotionPurpose")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                "hapPromotionPurpose")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("HapApiParamsJson").append(')') }

    override fun fromJson(reader: JsonReader): HapApiParamsJson {
        var hapPromotionPurpose: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A missing key leaves the field null. A repeated key keeps the last value.
            when (reader.selectName(options)) {
                0 -> hapPromotionPurpose = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HapApiParamsJson(
            hapPromotionPurpose = hapPromotionPurpose
        )
    }

    override fun toJson(writer: JsonWriter, value_: HapApiParamsJson?) {
        // A null value is rejected here, so callers must wrap this adapter with nullSafe to write
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hapPromotionPurpose")
        nullableListOfStringAdapter.toJson(writer, value_.hapPromotionPurpose)
        writer.endObject()
    }
}
