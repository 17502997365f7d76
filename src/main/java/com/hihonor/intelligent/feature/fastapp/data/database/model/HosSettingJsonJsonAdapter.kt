/*
 * Converts HosSettingJson to and from a JSON object with two optional string members. fromJson
 * reads the members in any order and skips unknown ones. It tracks in mask0 which of req_delay and
 * req_interval appeared, and one shared string adapter reads both.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HosSettingJsonJsonAdapter(moshi: Moshi) : JsonAdapter<HosSettingJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("req_delay", "req_interval")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "reqDelay")

    @Volatile
    private var constructorRef: Constructor<HosSettingJson>? = null

    override fun fromJson(reader: JsonReader): HosSettingJson {
        var reqDelay: String? = null
        var reqInterval: String? = null
        reader.beginObject()
        // Bit 0 stands for reqDelay and bit 1 for reqInterval. A bit still set after the loop
        // tells the synthetic constructor to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reqDelay = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    reqInterval = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals 0xfffffffc, and the plain constructor runs, only when both members were
        // read. An object with just req_interval leaves mask0 at 0xfffffffe, so reqDelay takes its
        // default.
        if (mask0 == 0xfffffffc.toInt()) {
            return HosSettingJson(
                    reqDelay = reqDelay,
                    reqInterval = reqInterval
            )
        } else {
            // The constructor's two extra parameters are the mask as an int and Moshi's
            // default-constructor marker, which is passed as null. The lookup result is kept in
            // constructorRef for later calls.
            val localConstructor = constructorRef ?:
                    HosSettingJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            return localConstructor.newInstance(
                    reqDelay,
                    reqInterval,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HosSettingJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("req_delay")
        stringAdapter.toJson(writer, value_.reqDelay)
        writer.name("req_interval")
        stringAdapter.toJson(writer, value_.reqInterval)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(HosSettingJson)".
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("HosSettingJson").append(')')
        }
}
