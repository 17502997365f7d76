/*
 * Maps DeviceInfoJson to and from a JSON object whose only known key is "osv". fromJson reads that
 * key when present and skips any other. It records in a mask whether osVersion was seen. With the
 * key present it calls the constructor directly; otherwise it uses the cached default-argument
 * constructor, so osVersion takes its declared default.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for DeviceInfoJson
 */
class DeviceInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceInfoJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("osv")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "osv")

    /**
     * Cached reflective constructor, read and stored without locking; volatile makes a stored
     * value visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfoJson>? = null

    override fun fromJson(reader: JsonReader): DeviceInfoJson {
        var mask = -1
        var osVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    osVersion = stringAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2, the value tested after the loop.
                    mask = mask and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property was read, so no default values are needed
        if (mask == -2) {
            return DeviceInfoJson(osVersion)
        }

        val ctor = constructorRef
            ?: (
                DeviceInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
                )

        // Here mask is still -1, so bit 0 is set and the constructor substitutes the default for
        // osVersion; the null fills the DefaultConstructorMarker parameter.
        return ctor.newInstance(osVersion, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("osv")
        stringAdapter.toJson(writer, value.osVersion)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length: 21 + 14 characters for "DeviceInfoJson" + 1.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(")
            .append("DeviceInfoJson")
            .append(')')
        return sb.toString()
    }
}
