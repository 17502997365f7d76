/*
 * Reads and writes UploadServicesRequest JSON for Moshi, delegating each field to an adapter
 * resolved once at construction. fromJson records in a bit mask which fields appeared in the
 * input. When both appear, it calls the primary constructor directly. Otherwise it calls the
 * synthetic defaults constructor by reflection, so Kotlin defaults fill the absent fields; that
 * constructor is cached in a volatile field. toJson hands both fields to their adapters in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadServicesRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadServicesRequest>() {
    /**
     * Index order here defines the fromJson cases: 0 is serviceIds and 1 is onlyBindWithDevice.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceIds",
            "onlyBindWithDevice")

    private val serviceIdsAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "serviceIds")

    private val onlyBindWithDeviceAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "onlyBindWithDevice")

    @Volatile
    private var constructorRef: Constructor<UploadServicesRequest>? = null

    override fun fromJson(reader: JsonReader): UploadServicesRequest {
        // Bit 0 tracks serviceIds and bit 1 tracks onlyBindWithDevice; a set bit means use the
        // default, and a bit is cleared once its name is read.
        var localMask = -1
        var serviceIds: List<String>? = null
        var onlyBindWithDevice: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    serviceIds = serviceIdsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("serviceIds", "serviceIds", reader)
                    // An explicit JSON null for serviceIds throws instead of falling back to the
                    // default, because the property is non-null.
                    localMask = localMask and 1.inv()
                }
                1 -> {
                    onlyBindWithDevice = onlyBindWithDeviceAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null is
                    // passed through rather than defaulted.
                    localMask = localMask and 2.inv()
                }
            }
        }
        reader.endObject()
        // With both names read, -1 loses its low two bits and equals 0xfffffffc. serviceIds!!
        // holds because bit 0 is cleared only after a non-null read.
        if (localMask == 0xfffffffc.toInt()) {
            return UploadServicesRequest(
                serviceIds = serviceIds!!,
                onlyBindWithDevice = onlyBindWithDevice
            )
        } else {
            // Signature of the defaults constructor: both fields, the mask as a primitive int,
            // then the marker type; it is looked up on first need and reused.
            val localConstructor: Constructor<UploadServicesRequest> =
                this.constructorRef ?:
                        UploadServicesRequest::class.java.getDeclaredConstructor(
                        List::class.java,
                        java.lang.Integer::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which arguments to replace. For example, if only
            // onlyBindWithDevice was read, the mask is -2 with bit 1 cleared (-4 | 2 = -2),
            // leaving bit 0 set, so serviceIds becomes an empty list.
            return localConstructor.newInstance(
                serviceIds,
                onlyBindWithDevice,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UploadServicesRequest?) {
        // Null requests are refused; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceIds")
        serviceIdsAdapter.toJson(writer, value_.serviceIds)
        writer.name("onlyBindWithDevice")
        onlyBindWithDeviceAdapter.toJson(writer, value_.onlyBindWithDevice)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UploadServicesRequest").append(')')
    }
}
