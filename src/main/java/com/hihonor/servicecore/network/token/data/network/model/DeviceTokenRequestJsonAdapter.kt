/*
 * Reads and writes DeviceTokenRequest as a JSON object with keys cerChain, errorMsg and
 * machineType, all strings handled by one shared adapter. fromJson clears one mask bit per key it
 * reads. If all three were seen it calls the ordinary constructor; otherwise it reflectively
 * invokes the synthetic default-argument constructor, cached in constructorRef, so absent fields
 * take their declared defaults.
 */
package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceTokenRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cerChain",
        "errorMsg",
        "machineType",
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(), "cerChain",
        )

    /**
     * Filled lazily on the first partial payload and reused afterwards; volatile so other threads
     * see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceTokenRequest>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DeviceTokenRequest")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceTokenRequest {
        var cerChain: String? = null
        var errorMsg: String? = null
        var machineType: String? = null
        // Bit 0 tracks cerChain, bit 1 errorMsg and bit 2 machineType; a set bit means that key
        // has not been read yet.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cerChain = stringAdapter.fromJson(reader)
                    // $mask remove
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    errorMsg = stringAdapter.fromJson(reader)
                    // $mask remove
                    mask = mask and 0xfffffffd.toInt()
                }
                // For example, reading only cerChain and machineType clears bits 0 and 2, leaving
                // 0xfffffffa.
                2 -> {
                    machineType = stringAdapter.fromJson(reader)
                    // $mask remove
                    mask = mask and 0xfffffffb.toInt()
                }
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is the value with bits 0 to 2 all cleared, so this branch runs only when
        // every key appeared at least once.
        if (mask == 0xfffffff8.toInt()) {
            return DeviceTokenRequest(
                cerChain = cerChain,
                errorMsg = errorMsg,
                machineType = machineType,
            )
        }
        val localConstructor: Constructor<DeviceTokenRequest> =
            this.constructorRef
                ?: DeviceTokenRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
        // Argument order must match the lookup above: three strings, the mask, then null for the
        // marker; with a mask of 0xfffffffa, only errorMsg gets its default.
        return localConstructor.newInstance(
            cerChain,
            errorMsg,
            machineType,
            // $mask cast
            mask,
            // DefaultConstructorMarker
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cerChain")
        stringAdapter.toJson(writer, value_.cerChain)
        writer.name("errorMsg")
        stringAdapter.toJson(writer, value_.errorMsg)
        writer.name("machineType")
        stringAdapter.toJson(writer, value_.machineType)
        writer.endObject()
    }
}
