/*
 * Converts PolicyExpJson to and from JSON with Moshi. The two string fields share one nullable
 * string adapter, and the list field uses a list adapter whose element adapter Moshi resolves for
 * ExpConfJson. fromJson scans keys in any order, leaves missing ones null and skips unknown ones.
 * toJson always writes all three keys in declaration order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PolicyExpJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PolicyExpJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("expConfCode", "expConfName",
        "expConfValues")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "expConfCode"
    )

    /**
     * Built from a parameterized List<ExpConfJson> type, so each element is decoded by the
     * ExpConfJson adapter; a JSON null yields a null list.
     */
    private val nullableListOfNullableExpConfJsonAdapter:
            JsonAdapter<List<ExpConfJson>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ExpConfJson::class.java),
        emptySet(),
        "expConfValues"
    )

    override fun fromJson(reader: JsonReader): PolicyExpJson {
        var expConfCode: String? = null
        var expConfName: String? = null
        var expConfValues: List<ExpConfJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index values follow the options list. A result of -1 means the name matched none,
            // and the name and its whole value, nested or not, are skipped.
            when (reader.selectName(options)) {
                0 -> expConfCode = nullableStringAdapter.fromJson(reader)
                1 -> expConfName = nullableStringAdapter.fromJson(reader)
                2 -> expConfValues = nullableListOfNullableExpConfJsonAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PolicyExpJson(
            expConfCode = expConfCode,
            expConfName = expConfName,
            expConfValues = expConfValues,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PolicyExpJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expConfCode")
        nullableStringAdapter.toJson(writer, value_.expConfCode)
        writer.name("expConfName")
        nullableStringAdapter.toJson(writer, value_.expConfName)
        writer.name("expConfValues")
        // Whether a null list actually appears in the output depends on the writer's
        // serializeNulls setting.
        nullableListOfNullableExpConfJsonAdapter.toJson(writer, value_.expConfValues)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("PolicyExpJson")
        append(')')
    }
}
