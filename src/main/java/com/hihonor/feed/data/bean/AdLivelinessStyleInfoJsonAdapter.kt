/*
 * Maps AdLivelinessStyleInfo to and from a JSON object with openStyle and openText keys. fromJson
 * tracks which keys it has read as cleared bits in mask0. It uses the plain constructor when both
 * keys appeared, or a reflected default-argument constructor cached in constructorRef when either
 * is missing. toJson needs a non-null value and writes both keys.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdLivelinessStyleInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdLivelinessStyleInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("openStyle", "openText")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "openStyle")

    @Volatile
    private var constructorRef: Constructor<AdLivelinessStyleInfo>? = null

    override fun fromJson(reader: JsonReader): AdLivelinessStyleInfo {
        var openStyle: String? = null
        var openText: String? = null
        // Starts as all ones; bits 0 and 1 are cleared when openStyle and openText are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    openStyle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    openText = stringAdapter.fromJson(reader)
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
        // For example, an object with only openText gives mask0 0xfffffffd, not 0xfffffffc, so
        // openStyle falls back to its default null through the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            return AdLivelinessStyleInfo(
                openStyle = openStyle,
                openText = openText
            )
        } else {
            val localConstructor: Constructor<AdLivelinessStyleInfo> = this.constructorRef ?:
                AdLivelinessStyleInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                openStyle,
                openText,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, info: AdLivelinessStyleInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("openStyle")
        stringAdapter.toJson(writer, info.openStyle)
        writer.name("openText")
        stringAdapter.toJson(writer, info.openText)
        writer.endObject()
    }

    /**
     * The 21 prefix characters, 21 for the class name and the closing bracket make the capacity of
     * 43.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AdLivelinessStyleInfo").append(')') }
}
