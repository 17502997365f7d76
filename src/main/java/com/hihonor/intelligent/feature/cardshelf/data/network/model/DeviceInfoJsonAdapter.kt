/*
 * Maps DeviceInfo to and from a JSON object with a single honorOaid string, using a nullable
 * string adapter from Moshi. fromJson skips unknown keys and uses one mask bit to track whether
 * honorOaid appeared. That bit chooses between the direct constructor and a cached reflective one
 * that applies the default.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("honorOaid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "honorOaid"
    )

    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null
    override fun toString(): String {
        return StringBuilder(32).apply {
            append("GeneratedJsonAdapter")
            append('(')
            append("DeviceInfo")
            append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var honorOaid: String? = null
        // All bits stay set until honorOaid is read. Clearing bit 0 gives -2, the value checked
        // after endObject.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    honorOaid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        return if (mask == -0x2) {
            DeviceInfo(
                honorOaid = honorOaid
            )
        } else {
            // Reached only when honorOaid was absent (mask -1). The constructor is looked up once
            // and stored in constructorRef for later calls.
            val localConstructor = constructorRef ?: DeviceInfo::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            localConstructor.newInstance(
                honorOaid,
                mask,
                null
            )
        }
    }

    /**
     * Throws on a null DeviceInfo instead of writing JSON null. The key is always named; whether a
     * null honorOaid is actually emitted depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("honorOaid")
        nullableStringAdapter.toJson(writer, value.honorOaid)
        writer.endObject()
    }
}
