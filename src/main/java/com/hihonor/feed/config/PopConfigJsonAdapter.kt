/*
 * Converts PopConfig to and from a JSON object with Moshi. fromJson matches each key to its index
 * in options and records each field it reads by clearing a bit in a mask. It then calls the plain
 * constructor if both fields were read. If either was missing, it calls the Kotlin
 * default-argument constructor, found by reflection and cached in constructorRef. toJson writes
 * both keys every time through one shared string adapter.
 */
package com.hihonor.feed.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PopConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popStyle", "durationSecs")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "popStyle")

    @Volatile
    private var constructorRef: Constructor<PopConfig>? = null

    override fun fromJson(reader: JsonReader): PopConfig {
        var popStyle: String? = null
        var durationSecs: String? = null
        // Every bit starts set; reading popStyle clears bit 0 and reading durationSecs clears bit
        // 1, so a bit still set marks a field left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    popStyle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    durationSecs = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys read leaves exactly bits 0 and 1 clear, which is 0xfffffffc. With only
        // popStyle present, mask0 is 0xfffffffe, so the reflective path runs and bit 1 makes
        // durationSecs take its default null.
        if (mask0 == 0xfffffffc.toInt()) {
            return PopConfig(
                popStyle = popStyle,
                durationSecs = durationSecs
            )
        } else {
            val localConstructor: Constructor<PopConfig> = this.constructorRef ?:
                PopConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                popStyle,
                durationSecs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PopConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("popStyle")
        stringAdapter.toJson(writer, value_.popStyle)
        writer.name("durationSecs")
        stringAdapter.toJson(writer, value_.durationSecs)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("PopConfig").append(')') }
}
