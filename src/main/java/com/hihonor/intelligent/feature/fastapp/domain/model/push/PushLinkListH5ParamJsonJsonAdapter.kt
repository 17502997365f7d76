/*
 * Converts PushLinkListH5ParamJson to and from JSON with Moshi. fromJson reads the two string
 * fields by name and records which appeared in a bit mask, then builds the object directly or
 * through the default-arguments constructor; toJson writes both fields back in fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushLinkListH5ParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushLinkListH5ParamJson>() {
    /**
     * selectName returns the index in this list, so 0 must stay deepLink and 1 appName to match
     * the branches in fromJson; unknown keys return -1 and are skipped with their values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "appName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "deepLink")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PushLinkListH5ParamJson").append(')')
    }

    /**
     * Lazily cached default-arguments constructor; concurrent first calls may each look it up and
     * store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<PushLinkListH5ParamJson>? = null

    override fun fromJson(reader: JsonReader): PushLinkListH5ParamJson? {
        // A set bit means the field takes its default; bit 0 is deepLink, bit 1 appName. A key
        // present with an explicit JSON null still clears its bit.
        var _mask = -1
        var deepLink: String? = null
        var appName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0x1.inv() // clear deepLink bit
                }
                1 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0x2.inv()
                }
            }
        }
        reader.endObject()

        // If all parameters exist, return the primary constructor result
        if (_mask == 0xfffffffc.toInt()) {
            return PushLinkListH5ParamJson(deepLink, appName)
        }

        // Otherwise look up the default-arguments constructor so missing parameters get their defaults
        @Suppress("UNCHECKED_CAST")
        val constructor = this.constructorRef ?: run {
            // Parameters are the two fields, then the int mask, then the marker type; for example,
            // JSON with only deepLink leaves the mask at -2 (0xfffffffe), so bit 1 makes appName
            // take its default.
            val tempConstructor = PushLinkListH5ParamJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = tempConstructor
            return@run tempConstructor
        }

        // Call the constructor with the deserialized parameters
        return constructor.newInstance(deepLink, appName, _mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PushLinkListH5ParamJson?) {
        // A null value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)

        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)

        writer.endObject()
    }
}
