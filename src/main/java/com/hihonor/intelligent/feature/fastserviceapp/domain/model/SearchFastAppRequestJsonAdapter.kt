/*
 * Converts SearchFastAppRequest to and from a JSON object with four keys, using Moshi. fromJson
 * walks the object with a fixed name table and hands each value to an Int or String adapter. For
 * every key it reads, it clears one bit in a mask. If all four keys arrived it calls the plain
 * constructor; otherwise it calls Kotlin's synthetic default-argument constructor, found by
 * reflection, with the mask. That constructor is cached in a volatile field and reused across
 * calls.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class SearchFastAppRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFastAppRequest>() {
    /**
     * The order of these names fixes the indexes selectName returns: 0 for isFirstRequest through
     * 3 for onlyBindWithDevice, and -1 for any other name.
     */
    private val options =
        JsonReader.Options.of("isFirstRequest", "recommendSwitch", "ueoSwitch", "onlyBindWithDevice")

    private val nullableIntAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(),
        "serviceIds"
    )

    private val nullableStringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "recommendSwitch"
    )

    @Volatile
    private var constructorRef: Constructor<SearchFastAppRequest>? = null

    override fun fromJson(reader: JsonReader): SearchFastAppRequest {
        var isFirstRequest: Int? = null
        var recommendSwitch: String? = null
        var ueoSwitch: String? = null
        var onlyBindWithDevice: Int? = null
        // The mask starts as all ones, and each key read clears its own bit, from bit 0 for index
        // 0 up to bit 3. For example, if only isFirstRequest and ueoSwitch arrive, the mask
        // becomes -1 and ~1 and ~4, which is -6, so bits 1 and 3 stay set and those two parameters
        // take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key has both its name and its value skipped, so the reader stays
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    isFirstRequest = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    recommendSwitch = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    ueoSwitch = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    onlyBindWithDevice = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()

        // -16 is all ones with the low four bits cleared, which means every key was present and no
        // default is needed.
        if (mask == -16) {
            // All parameters except the defaults are provided, use the constructor
            return SearchFastAppRequest(
                isFirstRequest, recommendSwitch, ueoSwitch,
                onlyBindWithDevice
            )
        } else {
            // The reflective lookup runs only while constructorRef is empty. Two threads racing
            // here may each look it up, and the last write is kept.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: SearchFastAppRequest::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with their
            // defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                isFirstRequest, recommendSwitch, ueoSwitch, onlyBindWithDevice, mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchFastAppRequest?) {
        // A null value throws here with this message, so writing null needs the adapter wrapped
        // with nullSafe.
        val value_ = Objects.requireNonNull<SearchFastAppRequest>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isFirstRequest")
        nullableIntAdapter.toJson(writer, value_.serviceIds)

        writer.name("recommendSwitch")
        nullableStringAdapter.toJson(writer, value_.recommendSwitch)

        writer.name("ueoSwitch")
        nullableStringAdapter.toJson(writer, value_.ueoSwitch)

        writer.name("onlyBindWithDevice")
        nullableIntAdapter.toJson(writer, value_.onlyBindWithDevice)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("SearchFastAppRequest")
            append(')')
        }
    }
}
