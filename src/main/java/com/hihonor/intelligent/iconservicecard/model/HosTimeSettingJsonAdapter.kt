/*
 * Reads and writes HosTimeSetting as a JSON object with the keys req_delay and req_interval, using
 * one String adapter for both. fromJson records in a bit mask which keys appeared. When both
 * appeared it calls the constructor directly. Otherwise it invokes Kotlin's default-argument
 * constructor by reflection, so the absent parameters get their declared defaults. That reflected
 * constructor is cached in constructorRef after the first lookup.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HosTimeSettingJsonAdapter(moshi: Moshi) : JsonAdapter<HosTimeSetting>() {
    private val options = JsonReader.Options.of("req_delay", "req_interval")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
        "reqDelay"
    )
    /**
     * Caches the default-argument constructor. Volatile makes a value stored by one thread visible
     * to the others; concurrent first calls at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HosTimeSetting>? = null

    public override fun fromJson(reader: JsonReader): HosTimeSetting {
        reader.beginObject()
        var reqDelay: String? = null
        var reqInterval: String? = null
        // Every bit starts set: bit 0 stands for reqDelay and bit 1 for reqInterval. A bit is
        // cleared once its key is read, even if the JSON value is null.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    reqDelay = this.stringAdapter.fromJson(reader)
                    mask = mask and (1.inv() as Int)
                }
                1 -> {
                    reqInterval = this.stringAdapter.fromJson(reader)
                    mask = mask and (2.inv() as Int)
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared. With only req_delay present the mask is -1 & -2
        // = -2, so the reflective path runs and the still-set bit 1 makes Kotlin default
        // reqInterval.
        if (mask == -4) {
            return HosTimeSetting(reqDelay, reqInterval)
        }
        var localConstructor: Constructor<HosTimeSetting>? = this.constructorRef
        if (localConstructor == null) {
            localConstructor = HosTimeSetting::class.java.getDeclaredConstructor(*arrayOf(String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            )
            this.constructorRef = localConstructor
        }
        val newInstance = localConstructor.newInstance(*arrayOf<Any?>(reqDelay,
            reqInterval,
            mask,
            null
        )
        )
        return newInstance
    }

    public override fun toJson(writer: JsonWriter, value: HosTimeSetting?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("req_delay")
        this.stringAdapter.toJson(writer, value.reqDelay)
        writer.name("req_interval")
        this.stringAdapter.toJson(writer, value.reqInterval)
        writer.endObject()
    }

    public override fun toString(): String {
        val stringBuilder = StringBuilder(36)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("HosTimeSetting").append(')')
        return stringBuilder.toString()
    }
}
