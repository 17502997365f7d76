/*
 * Converts LocationRequest to and from a JSON object with one optional locationInfo key. fromJson
 * notes in a bit mask whether the key appeared. It then calls the plain constructor, or the
 * defaults constructor found by reflection and cached in constructorRef. toJson always writes the
 * key.
 */
package com.hihonor.intelligent.feature.workspace.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocationRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locationInfo")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "locationInfo")

    /**
     * Looked up on the first fromJson call that lacks locationInfo and reused afterwards; threads
     * racing here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocationRequest>? = null

    override fun fromJson(reader: JsonReader): LocationRequest {
        var locationInfo: String? = null
        // A set bit 0 means locationInfo still needs its default; starting at -1 marks every bit
        // as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locationInfo = nullableStringAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so an explicit null is kept
                    // instead of being replaced by the default.
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: for {"locationInfo":"x"} the mask becomes 0xfffffffe and the plain constructor
        // runs; for {} it stays -1, which is passed below so the default null is used.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LocationRequest(
                locationInfo = locationInfo
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LocationRequest> = this.constructorRef ?:
            LocationRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                locationInfo,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LocationRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationInfo")
        // Whether a null value appears in the output depends on the writer's null-serialization
        // setting.
        nullableStringAdapter.toJson(writer, value.locationInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 37 is the label's length: 21 + 15 + 1.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("LocationRequest").append(')')
        }
    }
}
