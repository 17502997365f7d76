/*
 * Converts SpaceCodeRequestStatus to and from the JSON keys "result", "cost" and "error_message",
 * all through one String adapter. fromJson rejects a JSON null for any of these keys and a missing
 * result or cost. Only error_message, which has a default, is tracked in the mask. When
 * error_message is absent, the cached default-argument constructor applies the class default;
 * otherwise the primary constructor is used. toJson always writes all three keys.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SpaceCodeRequestStatus].
 */
class SpaceCodeRequestStatusJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceCodeRequestStatus>() {
    /**
     * selectName returns indices 0, 1 and 2 in this order, matching the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("result", "cost", "error_message")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<SpaceCodeRequestStatus>? = null

    override fun fromJson(reader: JsonReader): SpaceCodeRequestStatus {
        var result: String? = null
        var cost: String? = null
        var errorMessage: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, and the error names both the Kotlin property and the
                // JSON key.
                0 -> result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                1 -> cost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                2 -> {
                    errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessage", "error_message", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -5 is -1 with only bit 2 (value 4) cleared, so error_message was read; a null value
        // would already have thrown, so the cast below holds.
        if (mask0 == -5) {
            return SpaceCodeRequestStatus(
                result ?: throw Util.missingProperty("result", "result", reader),
                cost ?: throw Util.missingProperty("cost", "cost", reader),
                errorMessage as String
            )
        }
        // A missing error_message takes its default value through the synthetic constructor
        val localConstructor: Constructor<SpaceCodeRequestStatus> = this.constructorRef
            ?: SpaceCodeRequestStatus::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // When error_message is missing, mask0 stays -1 and errorMessage is null. The still-set
        // bit 2 makes the constructor substitute the declared default, while the bits for result
        // and cost, which have no defaults, are ignored. A missing result or cost throws before
        // the call.
        return localConstructor.newInstance(
            result ?: throw Util.missingProperty("result", "result", reader),
            cost ?: throw Util.missingProperty("cost", "cost", reader),
            errorMessage,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SpaceCodeRequestStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value.result)
        writer.name("cost")
        stringAdapter.toJson(writer, value.cost)
        writer.name("error_message")
        stringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SpaceCodeRequestStatus)"
}
