/*
 * Converts ExpressSendRequest to and from a JSON object with a single required key, ruleCode.
 * Because there are no optional fields, it uses no bit mask and no reflective constructor, and it
 * always calls the data class constructor directly.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExpressSendRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpressSendRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ruleCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ruleCode")

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ExpressSendRequest")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ExpressSendRequest {
        // Stays null until the key is read. If the key is repeated, the last value wins.
        var ruleCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ruleCode = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, which is a different error from the
                    // key being absent.
                    if (ruleCode == null) {
                        throw Util.unexpectedNull("ruleCode", "ruleCode", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra input fields do not
                    // cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missingProperty error is raised only after the whole object has been read, when
        // ruleCode never appeared.
        return ExpressSendRequest(
            ruleCode = ruleCode ?: throw Util.missingProperty("ruleCode", "ruleCode", reader)
        )
    }

    /**
     * A null request throws; callers that need to write null must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ExpressSendRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleCode")
        stringAdapter.toJson(writer, value.ruleCode)
        writer.endObject()
    }
}
