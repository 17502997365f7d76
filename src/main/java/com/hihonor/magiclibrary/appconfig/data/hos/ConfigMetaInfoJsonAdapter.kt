/*
 * Reads and writes ConfigMetaInfo as a JSON object with the single key "value", whose string goes
 * through Moshi's String adapter. A one-bit mask records whether that key was read. If it was not,
 * the cached synthetic default-argument constructor builds the object so the declared default of
 * null applies.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ConfigMetaInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigMetaInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<ConfigMetaInfo>? = null

    override fun fromJson(reader: JsonReader): ConfigMetaInfo {
        var value_: String? = null

        // Bit 0 stays set until "value" is read. A JSON null still clears it, because the mask
        // tracks presence, not content.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value_ = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }

        reader.endObject()
        // Example: {"value":"x"} leaves 0xfffffffe and takes the direct constructor. {} leaves -1
        // and takes the reflective path with bit 0 still set.
        return if (mask0 == 0xfffffffe.toInt()) {
            ConfigMetaInfo(
                value = value_
            )
        } else {
            // The lookup result is kept in constructorRef, so reflection runs only on the first
            // object that lacks the key.
            val localConstructor: Constructor<ConfigMetaInfo> = this.constructorRef ?:
                    ConfigMetaInfo::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                value_,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ConfigMetaInfo?) {
        // A null object is rejected here; to write it as JSON null, use this adapter through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * 36 = 21 characters of prefix + 14 of "ConfigMetaInfo" + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigMetaInfo").append(')')
    }
}
