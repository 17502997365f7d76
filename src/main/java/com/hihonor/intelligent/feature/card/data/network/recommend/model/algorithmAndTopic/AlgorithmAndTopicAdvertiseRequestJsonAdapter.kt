/*
 * Reads and writes AlgorithmAndTopicAdvertiseRequest as JSON with Moshi, using one adapter per
 * property. bizCode and privacySwitch are required: a JSON null for either throws while reading,
 * and a missing key throws once the object ends. The two optional properties are tracked in a
 * mask, which picks between the direct constructor and a cached reflective defaults constructor.
 * toJson writes all four keys in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlgorithmAndTopicAdvertiseRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgorithmAndTopicAdvertiseRequest>() {
    /**
     * List position is the index selectName returns; only indexes 2 and 3 own mask bits, 0x4 and
     * 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bizCode",
        "privacySwitch",
        "bizIndexConditionStr",
        "deviceInfo"
    )

    private val bizCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bizCode")

    private val privacySwitchAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "privacySwitch")

    private val bizIndexConditionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "bizIndexConditionStr")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo?> = moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    /**
     * Holds the defaults constructor after the first lookup; a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AlgorithmAndTopicAdvertiseRequest>? = null

    /**
     * 55 = 21 prefix characters, 33 for the type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("AlgorithmAndTopicAdvertiseRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): AlgorithmAndTopicAdvertiseRequest {
        reader.beginObject()
        // Starts with every bit set; bits 0x1 and 0x2 are never cleared, because the required
        // properties have no defaults to choose.
        var mask0 = -1
        var bizCode: String? = null
        var privacySwitch: Int? = null
        var bizIndexConditionStr: String? = null
        var deviceInfo: DeviceInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    val v = bizCodeAdapter.fromJson(reader)
                    // An explicit JSON null is reported here with the reader's path, while a key
                    // that never appears is caught only after the loop.
                    if (v == null) {
                        throw Util.unexpectedNull("bizCode", "bizCode", reader)
                    } else {
                        bizCode = v
                    }
                }

                1 -> {
                    val v = privacySwitchAdapter.fromJson(reader)
                    if (v == null) {
                        throw Util.unexpectedNull("privacySwitch", "privacySwitch", reader)
                    } else {
                        privacySwitch = v
                    }
                }

                2 -> {
                    bizIndexConditionStr = bizIndexConditionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }

                3 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }
            }
        }

        reader.endObject()
        // Both optional fields were read, so no default values are needed.
        if (mask0 == 0xffff_fff3.toInt()) {
            return AlgorithmAndTopicAdvertiseRequest(
                bizCode = bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch = privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
                bizIndexConditionStr = bizIndexConditionStr,
                deviceInfo = deviceInfo
            )
        } else {
            // For example, with only deviceInfo absent, mask0 is 0xfffffffb; bit 0x8 stays set, so
            // the constructor gives deviceInfo its default null while bizIndexConditionStr keeps
            // the value that was read.
            val localConstructor = this.constructorRef
                ?: AlgorithmAndTopicAdvertiseRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    DeviceInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }

            // The required values are checked here as well, because this branch cannot build a
            // request without them either.
            return localConstructor.newInstance(
                bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
                bizIndexConditionStr,
                deviceInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, request: AlgorithmAndTopicAdvertiseRequest?) {
        // Null requests are refused; wrap the adapter with nullSafe() to allow them.
        if (request == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("bizCode")
        this.bizCodeAdapter.toJson(writer, request.bizCode)
        writer.name("privacySwitch")
        this.privacySwitchAdapter.toJson(writer, request.privacySwitch)
        writer.name("bizIndexConditionStr")
        this.bizIndexConditionAdapter.toJson(writer, request.bizIndexConditionStr)
        writer.name("deviceInfo")
        this.deviceInfoAdapter.toJson(writer, request.deviceInfo)
        writer.endObject()
    }
}
