/*
 * Reads and writes AdExtInfo as a JSON object with one optional "buttonText" key and skips any
 * other keys. fromJson records in a bitmask whether that key was seen. It then picks the direct
 * constructor, or a cached reflective one that lets the Kotlin default apply.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdExtInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdExtInfo>() {
    val options: JsonReader.Options = JsonReader.Options.of("buttonText")

    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            kotlin.collections.emptySet<Annotation>(),
            "buttonText",
        )

    /**
     * The reflective constructor is looked up once and cached here; it is volatile so that a
     * constructor stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<AdExtInfo>? = null

    override fun fromJson(reader: JsonReader): AdExtInfo {
        var buttonText: String? = null
        // One bit per property; a cleared bit means the value was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    buttonText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is used, so -1 becomes -2 once buttonText is read. If the key never appeared,
        // the mask stays -1 and the default must be used.
        return if (mask0 == -2) {
            AdExtInfo(
                buttonText = buttonText,
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<AdExtInfo> =
                this.constructorRef ?: AdExtInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The mask tells the Kotlin default-argument constructor which parameters to replace
            // with their defaults, and the trailing null fills its marker parameter.
            localConstructor.newInstance(
                buttonText,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdExtInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buttonText")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.endObject()
    }

    /**
     * 31 is the length of "GeneratedJsonAdapter(AdExtInfo)": 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AdExtInfo").append(')')
    }
}
