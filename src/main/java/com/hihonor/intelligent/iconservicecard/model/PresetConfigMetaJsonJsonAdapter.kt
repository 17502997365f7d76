/*
 * Converts PresetConfigMetaJson to and from a JSON object with the single key value. fromJson
 * tracks in a mask whether that key appeared. If it did, the constructor is called directly;
 * otherwise the cached default-argument constructor is found by reflection and invoked, so the
 * declared default applies.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetConfigMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PresetConfigMetaJson>() {
    private val options = JsonReader.Options.of("value")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
        "value"
    )
    /**
     * Holds the reflected constructor after the first lookup; volatile makes it visible across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<PresetConfigMetaJson>? = null

    public override fun fromJson(reader: JsonReader): PresetConfigMetaJson {
        reader.beginObject()
        var value_: String? = null
        // Bit 0 stays set until the value key is seen. Reading the key clears it, even when the
        // JSON value is null.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value_ = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv() as Int)
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared. For an empty object the mask stays -1, and the reflective
        // path passes it on so Kotlin supplies the default null.
        if (mask == -2) {
            return PresetConfigMetaJson(value_)
        }
        var localConstructor: Constructor<PresetConfigMetaJson>? = this.constructorRef
        if (localConstructor == null) {
            localConstructor = PresetConfigMetaJson::class.java.getDeclaredConstructor(*arrayOf(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            )
            this.constructorRef = localConstructor
        }
        // The trailing null fills the DefaultConstructorMarker slot that the synthetic constructor
        // requires.
        val newInstance = localConstructor.newInstance(*arrayOf<Any?>(value_,
            mask,
            null
        )
        )
        return newInstance
    }

    public override fun toJson(writer: JsonWriter, value: PresetConfigMetaJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    public override fun toString(): String {
        val stringBuilder = StringBuilder(42)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("PresetConfigMetaJson").append(')')
        return stringBuilder.toString()
    }
}
