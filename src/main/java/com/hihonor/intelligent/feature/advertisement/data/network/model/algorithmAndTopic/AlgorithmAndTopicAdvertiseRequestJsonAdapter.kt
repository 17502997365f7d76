/*
 * Converts AlgorithmAndTopicAdvertiseRequest to and from JSON with Moshi. fromJson reads the four
 * known keys through per-type adapters built once in the constructor and skips any other key. It
 * records in a bitmask which optional keys appeared, then builds the object either through the
 * plain constructor or, when an optional key is missing, through a defaults-aware constructor
 * found by reflection. toJson writes the four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AlgorithmAndTopicAdvertiseRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlgorithmAndTopicAdvertiseRequest>() {
    /**
     * The index of each name here is the case number that selectName returns below, so reordering
     * this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizCode", "privacySwitch",
    "bizIndexConditionStr", "deviceInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bizCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "privacySwitch")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "bizIndexConditionStr")

    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo?> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    @Volatile
    private var constructorRef: Constructor<AlgorithmAndTopicAdvertiseRequest>? = null

    /**
     * Capacity 55 is exactly the result's length: a 21-character prefix, a 33-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("AlgorithmAndTopicAdvertiseRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): AlgorithmAndTopicAdvertiseRequest {
        var bizCode: String? = null
        var privacySwitch: Int? = null
        var bizIndexConditionStr: String? = null
        var deviceInfo: DeviceInfo? = null
        // Every bit starts set; reading key 2 clears bit 2 and reading key 3 clears bit 3, so a
        // bit still set later means that parameter was absent and should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, while an absent key
                    // fails after the loop with missingProperty; a repeated key simply overwrites
                    // the earlier value.
                    bizCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bizCode",
                            "bizCode", reader)
                }
                1 -> {
                    privacySwitch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "privacySwitch", "privacySwitch", reader)
                }
                2 -> {
                    // The bit is cleared even when the value read is JSON null, so an explicit
                    // null is passed through rather than replaced by the default.
                    bizIndexConditionStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xFFFFFFFB.toInt())
                }
                3 -> {
                    deviceInfo = nullableDeviceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (0xFFFFFFF7.toInt())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF3 is all bits set except bits 2 and 3, meaning both optional keys appeared, so
        // the ordinary constructor can take every value directly.
        if (mask0 == 0xFFFFFFF3.toInt()) {
            return AlgorithmAndTopicAdvertiseRequest(
                bizCode = bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch = privacySwitch ?: throw Util.missingProperty("privacySwitch",
                    "privacySwitch", reader),
                bizIndexConditionStr = bizIndexConditionStr,
                deviceInfo = deviceInfo
            )
        } else {
            // Example: input with only bizCode, privacySwitch and deviceInfo leaves the mask at
            // 0xFFFFFFF7; bit 2 is still set, so this constructor, which takes the mask and a
            // trailing marker, fills bizIndexConditionStr with its declared default.
            val localConstructor: Constructor<AlgorithmAndTopicAdvertiseRequest> =
                constructorRef ?:
                    AlgorithmAndTopicAdvertiseRequest::class.java.getDeclaredConstructor(String::
                    class.java, Int::class.javaPrimitiveType, String::class.java, DeviceInfo::
                    class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            constructorRef = it
                        }
            return localConstructor.newInstance(
                bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch",
                reader), bizIndexConditionStr, deviceInfo, mask0, null)
        }
    }

    /**
     * Always emits all four names in the same order, writing the nullable ones through their
     * nullable adapters; a null value itself is rejected unless the adapter is wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AlgorithmAndTopicAdvertiseRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizCode")
        stringAdapter.toJson(writer, value_.bizCode)
        writer.name("privacySwitch")
        intAdapter.toJson(writer, value_.privacySwitch)
        writer.name("bizIndexConditionStr")
        nullableStringAdapter.toJson(writer, value_.bizIndexConditionStr)
        writer.name("deviceInfo")
        nullableDeviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }
}
