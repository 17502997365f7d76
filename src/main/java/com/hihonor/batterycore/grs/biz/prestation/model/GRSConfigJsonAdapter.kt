/*
 * Reads and writes GRSConfig as a JSON object with the integer keys grsPriority and grsEnv, using
 * one shared Int adapter obtained from Moshi. fromJson maps known keys by their index in options
 * and skips unknown ones. Keys that are absent fall back to the data class defaults of 2 and 0. An
 * explicit JSON null for either key throws instead of falling back. toJson always writes both keys
 * and rejects a null value.
 */
package com.hihonor.batterycore.grs.biz.prestation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GRSConfigJsonAdapter(moshi: Moshi) : JsonAdapter<GRSConfig>() {
    /**
     * selectName returns the position in this list, so the 0 and 1 branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("grsPriority", "grsEnv")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "grsPriority"
    )

    override fun toString(): String = "GeneratedJsonAdapter(" + "GRSConfig" + ")"


    /**
     * Example: {"grsEnv":1,"x":5} skips x and yields GRSConfig(grsPriority = 2, grsEnv = 1), while
     * {"grsEnv":null} throws.
     */
    override fun fromJson(reader: JsonReader): GRSConfig {
        var grsPriority: Int? = null
        var grsEnv: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> grsPriority = intAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull(
                    "grsPriority", "grsPriority", reader
                )

                1 -> grsEnv = intAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull(
                    "grsEnv", "grsEnv", reader
                )

                else -> {
                    // skipName is called before skipValue so that the unknown name is consumed
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GRSConfig(
            grsPriority = grsPriority ?: 2,
            grsEnv = grsEnv ?: 0
        )
    }

    override fun toJson(writer: JsonWriter, value: GRSConfig?) {
        if (value == null) {
            // Callers that need to write null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grsPriority")
        intAdapter.toJson(writer, value.grsPriority)
        writer.name("grsEnv")
        intAdapter.toJson(writer, value.grsEnv)
        writer.endObject()
    }
}
