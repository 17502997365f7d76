/*
 * Reads and writes AdDownloadStyleInfo as a JSON object with four string keys through Moshi.
 * fromJson matches each key to its options index, stores the value and clears that field's bit in
 * mask0. Unknown keys are skipped, and a repeated key keeps its last value. If all four keys were
 * read, it calls the constructor directly; otherwise it uses the reflective default-argument
 * constructor cached in constructorRef. toJson always writes all four names.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdDownloadStyleInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdDownloadStyleInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("installStyle", "installText", "openStyle",
            "openText")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "installStyle")

    /**
     * The constructor is looked up on first need and then reused. The field is volatile, so a
     * constructor stored by one thread is seen by others, and a race between threads only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdDownloadStyleInfo>? = null

    override fun fromJson(reader: JsonReader): AdDownloadStyleInfo {
        var installStyle: String? = null
        var installText: String? = null
        var openStyle: String? = null
        var openText: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    installStyle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    installText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    openStyle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    openText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, so every key appeared. If only openText
        // is missing, mask0 is 0xfffffff8, and bit 3 makes the synthetic constructor use the
        // default null.
        if (mask0 == 0xfffffff0.toInt()) {
            return AdDownloadStyleInfo(
                installStyle = installStyle,
                installText = installText,
                openStyle = openStyle,
                openText = openText
            )
        } else {
            val localConstructor: Constructor<AdDownloadStyleInfo> = this.constructorRef ?:
                AdDownloadStyleInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Arguments follow the synthetic constructor's order: the four fields, then the mask,
            // then null for the marker parameter.
            return localConstructor.newInstance(
                installStyle,
                installText,
                openStyle,
                openText,
                mask0,
                null
            )
        }
    }

    /**
     * A null info throws instead of writing JSON null; each field value, null included, is handed
     * to stringAdapter.
     */
    override fun toJson(writer: JsonWriter, info: AdDownloadStyleInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("installStyle")
        stringAdapter.toJson(writer, info.installStyle)
        writer.name("installText")
        stringAdapter.toJson(writer, info.installText)
        writer.name("openStyle")
        stringAdapter.toJson(writer, info.openStyle)
        writer.name("openText")
        stringAdapter.toJson(writer, info.openText)
        writer.endObject()
    }

    /**
     * The 21-character prefix, the 19-character class name and one bracket add up to the capacity
     * of 41.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("AdDownloadStyleInfo").append(')') }
}
