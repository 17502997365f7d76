/*
 * Converts between JSON objects and ApplyUploadUrlParam, in which all five properties are required
 * and non-null. Reading walks the object once and maps each key through the options table to a
 * slot index. It keeps each value in a nullable local and builds the instance only after the
 * object closes, so keys may arrive in any order. Writing emits the five keys in a fixed order,
 * with reUploadFlag going through the int adapter and the other four sharing one string adapter.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [ApplyUploadUrlParam] 的 JSON 适配器
 */
class ApplyUploadUrlParamJsonAdapter(moshi: Moshi) : JsonAdapter<ApplyUploadUrlParam>() {

    /**
     * JsonReader.Options options
     */
    private val options: Options = Options.of(
        "reUploadFlag",
        "userTier",
        "ueoSwitch",
        "type",
        "dt"
    )

    /**
     * JsonAdapter<Int> intAdapter
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "reUploadFlag"
    )

    /**
     * JsonAdapter<String> stringAdapter
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userTier"
    )

    override fun fromJson(
        reader: JsonReader
    ): ApplyUploadUrlParam {
        // Each local stays null until its key is read, and the constructor step turns any null
        // left after the loop into a missing-property error.
        var reUploadFlag: Int? = null
        var userTier: String? = null
        var ueoSwitch: String? = null
        var type: String? = null
        var dt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options (0 for reUploadFlag through 4 for
            // dt), or -1 for a key not listed there; if a key appears twice, the later value
            // replaces the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails at once with an unexpected-null
                // error, which is a separate case from the key being absent.
                0 ->
                    reUploadFlag = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reUploadFlag",
                        "reUploadFlag",
                        reader
                    )

                1 -> userTier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userTier",
                    "userTier",
                    reader
                )

                2 -> ueoSwitch = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ueoSwitch",
                    "ueoSwitch",
                    reader
                )

                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )

                4 -> dt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "dt",
                    "dt",
                    reader
                )

                -1 -> {
                    // An unknown key is skipped together with its value, including any nested
                    // object, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input that has every key except dt fails here with a missing-property error
        // for dt; no instance is built with a substitute value.
        return ApplyUploadUrlParam(
            reUploadFlag = reUploadFlag ?: throw Util.missingProperty(
                "reUploadFlag",
                "reUploadFlag",
                reader
            ),
            userTier = userTier ?: throw Util.missingProperty("userTier", "userTier", reader),
            ueoSwitch = ueoSwitch ?: throw Util.missingProperty("ueoSwitch", "ueoSwitch", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            dt = dt ?: throw Util.missingProperty("dt", "dt", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApplyUploadUrlParam?
    ) {
        // A null instance is refused, and the message points callers to nullSafe() for writing
        // nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, and each value goes through the adapter that
        // matches its type.
        writer.beginObject()
        writer.name("reUploadFlag")
        intAdapter.toJson(writer, value.reUploadFlag)
        writer.name("userTier")
        stringAdapter.toJson(writer, value.userTier)
        writer.name("ueoSwitch")
        stringAdapter.toJson(writer, value.ueoSwitch)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("dt")
        stringAdapter.toJson(writer, value.dt)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApplyUploadUrlParam" + ")"
    }
}
