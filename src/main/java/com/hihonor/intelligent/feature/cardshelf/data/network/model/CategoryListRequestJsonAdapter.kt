/*
 * Converts CategoryListRequest to and from a JSON object with Moshi, passing each of the three
 * properties to a nullable adapter obtained from the shared Moshi instance. fromJson walks the
 * object once, matches keys by index and records in a bit mask which properties appeared. toJson
 * writes all three keys in a fixed order. If any key is absent, a cached reflective constructor
 * builds the instance and fills in the defaults.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryListRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryListRequest>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is bizDomain, 1 is
     * privacySwitch (stored in count) and 2 is deviceInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizDomain", "privacySwitch", "deviceInfo")

    /**
     * Адаптер для сериализации/десериализации поля "bizDomain"
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "bizDomain"
    )

    /**
     * Адаптер для сериализации/десериализации поля "count"
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "count"
    )

    /**
     * Адаптер для сериализации/десериализации поля "deviceInfo"
     */
    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo?> = moshi.adapter(
        DeviceInfo::class.java,
        emptySet(),
        "deviceInfo"
    )

    /**
     * Caches the default-argument constructor. It is volatile so a lookup made on one thread is
     * seen by the others; a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CategoryListRequest>? = null
    override fun toString(): String {
        return StringBuilder(41).apply {
            append("GeneratedJsonAdapter")
            append('(')
            append("CategoryListRequest")
            append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): CategoryListRequest {
        var bizDomain: String? = null
        var count: Int? = null
        var deviceInfo: DeviceInfo? = null
        // Starts with every bit set, and each property read clears its bit (0x1, 0x2, 0x4). Bits
        // still set mark properties missing from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bizDomain = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    deviceInfo = nullableDeviceInfoAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // -0x8 means bits 0 to 2 are all cleared, so every key was present. Example: reading only
        // bizDomain leaves the mask at -2, so count and deviceInfo take their defaults through the
        // constructor below.
        return if (mask == -0x8) {
            CategoryListRequest(
                bizDomain = bizDomain,
                count = count,
                deviceInfo = deviceInfo
            )
        } else {
            val localConstructor = constructorRef ?: CategoryListRequest::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                DeviceInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                bizDomain,
                count,
                deviceInfo,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CategoryListRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizDomain")
        nullableStringAdapter.toJson(writer, value.bizDomain)
        writer.name("privacySwitch")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("deviceInfo")
        nullableDeviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.endObject()
    }
}
