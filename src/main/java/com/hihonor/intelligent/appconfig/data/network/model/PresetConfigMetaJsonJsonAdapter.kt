/*
 * Converts PresetConfigMetaJson to and from a JSON object with a single value key. fromJson
 * records in a bit mask whether the key appeared. If it did, the constructor is called directly;
 * if not, the Kotlin default-argument constructor is found by reflection, cached in constructorRef
 * and called with the mask so the default applies.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetConfigMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PresetConfigMetaJson>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by the others; threads that miss
     * at the same time may each do the lookup and store the result.
     */
    @Volatile
    private var constructorRef: Constructor<PresetConfigMetaJson>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PresetConfigMetaJson").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PresetConfigMetaJson {
        reader.beginObject()
        var value: String? = null
        // All bits start set, meaning every parameter counts as missing; a key that is seen clears
        // its bit.
        var _mask0 = -1
        while (reader.hasNext()) { 
            when (reader.selectName(options)) {
                0 -> {
                    value = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffe.toInt() 
                }
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"value":"x"} clears bit 0, so the mask equals 0xfffffffe and the plain
        // constructor runs. With {} the mask stays -1, bit 0 is still set, and the reflective path
        // supplies the default.
        return if (_mask0 == 0xfffffffe.toInt()) {
            PresetConfigMetaJson(
                value = value,
            )
        } else {
            // A missing field is filled in by the synthetic constructor that applies the defaults.
            val _constructorMask = _mask0
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PresetConfigMetaJson> = this.constructorRef ?:
                PresetConfigMetaJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                value,
                _constructorMask,
                null,
            )
        }
    }

    /**
     * Null input throws unless the adapter is wrapped in nullSafe().
     */
    override fun toJson(writer: JsonWriter, json: PresetConfigMetaJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, json.value)
        writer.endObject()
    }
}
