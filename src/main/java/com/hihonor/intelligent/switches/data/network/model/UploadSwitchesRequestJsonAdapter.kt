/*
 * Reads and writes UploadSwitchesRequest with Moshi, using the JSON names "switches" and
 * "onlyBindWithDevice". When reading, a bit mask tracks which of the two names appeared. If both
 * appeared, the request is built directly. Otherwise the mask is passed to a reflectively found
 * constructor, which fills the missing ones with their defaults.
 */
package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UploadSwitchesRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadSwitchesRequest>() {
    /**
     * Index order matters: selectName returns 0 for "switches" and 1 for "onlyBindWithDevice",
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("switches", "onlyBindWithDevice")

    private val switchesAdapter: JsonAdapter<List<SwitchJson>> = moshi.adapter<List<SwitchJson>>(Types.newParameterizedType(List::class.java, SwitchJson::class.java),
            emptySet(), "switches")

    /**
     * The JSON field "onlyBindWithDevice" is stored in the property isBindWithDevice.
     */
    private val onlyBindWithDeviceAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "isBindWithDevice")

    @Volatile
    private var constructorCache: Constructor<UploadSwitchesRequest>? = null

    public override fun fromJson(reader: JsonReader): UploadSwitchesRequest {
        var switches: List<SwitchJson>? = null
        var onlyBindWithDevice: Int? = null
        // Every bit starts set. Each field found clears its bit: bit 0 for switches, bit 1 for
        // onlyBindWithDevice.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    switches = switchesAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    onlyBindWithDevice = onlyBindWithDeviceAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Both bits cleared means both names were present. For example, -1 with bits 0 and 1
        // cleared is 0xfffffffc.
        if (mask == 0xfffffffc.toInt()) {
            return UploadSwitchesRequest(
                switches = switches,
                isBindWithDevice = onlyBindWithDevice
            )
        }
        // This constructor takes the two values, the mask and a marker. A set mask bit tells it to
        // use that parameter's default. With only "switches" present, mask is 0xfffffffe, so
        // isBindWithDevice is defaulted.
        val localConstructor: Constructor<UploadSwitchesRequest> = this.constructorCache ?:
                UploadSwitchesRequest::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it
            }
        return localConstructor.newInstance(
            switches,
            onlyBindWithDevice,
            mask,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: UploadSwitchesRequest?) {
        if (value_ == null) {
            // Top-level nulls are rejected here, so callers needing them must wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written on every call, regardless of which fields were present when the
        // value was read.
        writer.beginObject()
        writer.name("switches")
        switchesAdapter.toJson(writer, value_.switches)
        writer.name("onlyBindWithDevice")
        onlyBindWithDeviceAdapter.toJson(writer, value_.isBindWithDevice)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UploadSwitchesRequest").append(')')
    }
}
