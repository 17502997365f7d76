/*
 * Moshi adapter for DeviceInfoReq, whose only field, honorOaid, is nullable and has a default.
 * fromJson records in a bit mask whether the key appeared. It then builds the object directly, or
 * through the Kotlin default-arguments constructor when the key was absent. That constructor is
 * cached in constructorRef.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class DeviceInfoReqJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("honorOaid")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "honorOaid")

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("DeviceInfoReq").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DeviceInfoReq {
        var honorOaid: String? = null
        // Bit 0 set means honorOaid was not read. Clearing it when the key is seen turns -1 into
        // -2.
        var mask0 = -1
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    honorOaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        // If the key was present, even with a null value, mask0 is -2 and the plain constructor
        // runs. If it was absent, mask0 stays -1 and goes to the reflective constructor so the
        // default applies.
        return if (mask0 == -2) {
            DeviceInfoReq(honorOaid)
        } else {
            // The lookup result is kept in the volatile field. Concurrent first calls may each
            // repeat the same lookup.
            val localConstructor = constructorRef ?: DeviceInfoReq::class
                .java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(honorOaid, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfoReq?): Unit = Objects
        .requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        .run {
            writer.beginObject()
            writer.name("honorOaid")
            nullableStringAdapter.toJson(writer, value?.honorOaid)
            writer.endObject()
            Unit
        }

    @Volatile
    private var constructorRef: Constructor<DeviceInfoReq>? = null
}
