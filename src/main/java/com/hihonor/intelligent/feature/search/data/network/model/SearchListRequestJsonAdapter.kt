/*
 * Reads and writes SearchListRequest as a JSON object with deviceType and privacySwitch. fromJson
 * records in a bit mask which keys appeared and uses the primary constructor only when both did.
 * Otherwise it calls a defaults constructor found by reflection and cached across calls, so any
 * missing key keeps its declared default.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SearchListRequest>() {
    /**
     * Index 0 is deviceType and index 1 is privacySwitch, matching the when branches and the mask
     * bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceType", 
        "privacySwitch"
    )

    private val deviceTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), 
        "deviceType")

    private val privacySwitchAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), 
        "privacySwitch")


    @Volatile
    private var constructorRef: Constructor<SearchListRequest>? = null

    override fun fromJson(reader: JsonReader): SearchListRequest {
        reader.beginObject()
        var deviceType: String? = null
        var privacySwitch: Int? = null
        // Bit 0 marks deviceType as unread and bit 1 marks privacySwitch. Reading both keys leaves
        // 0xFFFFFFFC; reading only privacySwitch leaves 0xFFFFFFFD, so deviceType takes its
        // default.
        var mask0 = -1

        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped along with their values.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { // deviceType
                    deviceType = deviceTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv() 
                }
                1 -> { // privacySwitch
                    privacySwitch = privacySwitchAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv() 
                }
            }
        }
        reader.endObject()

        // Both properties were present, so the primary constructor can be used directly
        if (mask0 == 0xfffffffc.toInt()) { 
            return SearchListRequest(
                deviceType = deviceType,
                privacySwitch = privacySwitch
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            var localConstructor: Constructor<SearchListRequest>? = constructorRef
            if (localConstructor == null) {
                // Two property slots, then the int mask, then the marker; the mask passed in is
                // the one built while reading.
                val paramTypes = arrayOf<Class<*>?>(
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor = SearchListRequest::class.java.getDeclaredConstructor(*paramTypes)
                constructorRef = localConstructor
            }
            // Null is passed for the marker argument, which only serves to tell this constructor's
            // signature apart.
            return localConstructor.newInstance(
                deviceType,
                privacySwitch, 
                mask0, 
                null
            )
        }
    }

    /**
     * A null value throws instead of being written as JSON null; both keys are always written.
     */
    override fun toJson(writer: JsonWriter, value: SearchListRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceType")
        deviceTypeAdapter.toJson(writer, value.deviceType)
        writer.name("privacySwitch")
        privacySwitchAdapter.toJson(writer, value.privacySwitch)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchListRequest)"
}
