/*
 * Reads and writes FloorRequest as a JSON object with one field, deviceType, handing the string
 * value to a Moshi adapter. fromJson records which fields are present in a bit mask. It then picks
 * either the primary constructor or a reflected defaults constructor, which is looked up once and
 * cached. toJson always writes deviceType, even when it is null.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class FloorRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FloorRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceType")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deviceType",
        )

    override fun fromJson(reader: JsonReader): FloorRequest {
        // All bits start set; clearing bit 0 marks deviceType as present, so an explicit null
        // still counts as present.
        var mask0 = -1
        var deviceType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Unknown names and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"deviceType":"x"} gives 0xfffffffe and the direct constructor; {} keeps -1, so
        // the reflective path applies the declared default.
        return if (mask0 == 0xfffffffe.toInt()) {
            FloorRequest(
                deviceType = deviceType,
            )
        } else {
            val localConstructor: Constructor<FloorRequest> =
                this.constructorRef
                    ?: (
                        FloorRequest::class.java.getDeclaredConstructor(
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorRef = it }
                    )
            localConstructor.newInstance(
                deviceType,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FloorRequest?,
    ) {
        checkNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("deviceType")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.endObject()
    }

    /**
     * Volatile so a constructor cached by one thread is visible to others; threads racing here may
     * each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<FloorRequest>? = null

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("FloorRequest").append(')') }
}
