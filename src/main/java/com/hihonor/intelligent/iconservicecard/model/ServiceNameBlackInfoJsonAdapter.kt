/*
 * Maps ServiceNameBlackInfo to and from a JSON object with one optional "serviceName" string. The
 * mask0 bit tells fromJson whether the key appeared. If it did, the primary constructor receives
 * the value, possibly null. If it did not, a cached reflective call to the Kotlin default-argument
 * constructor lets the class default fill the field in.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for ServiceNameBlackInfo
 */
class ServiceNameBlackInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServiceNameBlackInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "serviceName",
        )
    private val serviceNameAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "serviceName",
        )

    @Volatile
    private var constructorRef: Constructor<ServiceNameBlackInfo>? = null

    override fun fromJson(reader: JsonReader): ServiceNameBlackInfo {
        var serviceName: String? = null
        @Suppress("VariableNaming")
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            @Suppress("MagicNumber")
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and still clears the mask bit, so the
                    // primary constructor receives null.
                    serviceName = serviceNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"serviceName":"x"} and {"serviceName":null} both give -2, while {} or an
        // object with only unknown keys leaves -1 and takes the else branch.
        if (mask0 == -2) {
            return ServiceNameBlackInfo(
                serviceName,
            )
        } else {
            // The reflective lookup runs only on the first read that lacks the key; later reads
            // reuse constructorRef.
            val localConstructor: Constructor<ServiceNameBlackInfo> =
                constructorRef
                    ?: ServiceNameBlackInfo::class.java.getDeclaredConstructor(
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot, which only serves to give
            // the synthetic constructor a distinct signature.
            return localConstructor.newInstance(
                serviceName,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ServiceNameBlackInfo?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceName")
        serviceNameAdapter.toJson(
            writer,
            value.serviceName,
        )
        writer.endObject()
    }

    /**
     * 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for "ServiceNameBlackInfo" and 1
     * for ")".
     */
    override fun toString(): String =
        StringBuilder(42)
            .append("GeneratedJsonAdapter(")
            .append("ServiceNameBlackInfo")
            .append(')')
            .toString()
}
