/*
 * Serializes CardShelfRequestNew to and from a JSON object with bizDomain, privacySwitch,
 * deviceInfo and categoryList keys, using four value adapters obtained from Moshi at construction.
 * fromJson stores each decoded value and clears one mask bit per key. It then builds the object
 * with the plain constructor, or, when a key was missing, through a reflected constructor that
 * applies the declared defaults. toJson emits the same keys in the same order.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CardShelfRequestNewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardShelfRequestNew>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bizDomain", "privacySwitch",
            "deviceInfo", "categoryList")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "bizDomain")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "count")

    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo?> =
            moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    /**
     * This adapter is built from List<String> as a parameterized type, so each element goes
     * through the String adapter. deviceInfo is likewise handed to whatever adapter Moshi supplies
     * for DeviceInfo.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "categoryList")

    @Volatile
    private var constructorRef: Constructor<CardShelfRequestNew>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("CardShelfRequestNew").append(')') }

    override fun fromJson(reader: JsonReader): CardShelfRequestNew {
        var bizDomain: String? = null
        var count: Int? = null
        var deviceInfo: DeviceInfo? = null
        var categoryList: List<String>? = null
        // Bits 0 to 3 stand for bizDomain, privacySwitch (stored in count), deviceInfo and
        // categoryList, in the order of options. Each key read clears its bit, even when the value
        // is JSON null.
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
                    bizDomain = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    deviceInfo = nullableDeviceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (4).inv()
                }
                3 -> {
                    categoryList = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8).inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the four low bits cleared, so all four keys were present.
        if (mask0 == (-16)) {
            return CardShelfRequestNew(
                bizDomain = bizDomain,
                count = count,
                deviceInfo = deviceInfo,
                categoryList = categoryList,
            )
        } else {
            // List::class.java is the raw type because generics are erased in the constructor
            // signature. For example, reading only deviceInfo gives a mask of -5, so bizDomain,
            // count and categoryList take their null defaults.
            val localConstructor: Constructor<CardShelfRequestNew> =
                this.constructorRef ?:
                    CardShelfRequestNew::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, DeviceInfo::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(bizDomain, count, deviceInfo, categoryList, mask0,
                    null)
        }
    }

    /**
     * Writes the keys in the order of options. A null value_ throws, and null fields follow the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CardShelfRequestNew?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizDomain")
        nullableStringAdapter.toJson(writer, value_.bizDomain)
        writer.name("privacySwitch")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("deviceInfo")
        nullableDeviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.name("categoryList")
        nullableListOfStringAdapter.toJson(writer, value_.categoryList)
        writer.endObject()
    }
}
