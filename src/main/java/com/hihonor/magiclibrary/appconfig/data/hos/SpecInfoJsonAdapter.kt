/*
 * Reads and writes SpecInfo through Moshi, decoding all three string fields with a single shared
 * string adapter. fromJson records which of the three keys appeared as cleared bits in mask0 and
 * skips any other key. With all three present it calls the constructor directly; otherwise it uses
 * a reflected constructor that takes the mask, so missing fields fall back to null defaults. That
 * constructor is cached in a volatile field after its first use.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// ktlint-disable max-line-length
@Suppress(
    "RedundantVisibilityModifier",
    "LocalVariableName",
    "RedundantExplicitType",
    "PrivatePropertyName",
    "UNUSED_VARIABLE",
    "REDUNDANT_PROJECTION",
    "DEPRECATION"
)
class SpecInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpecInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount", "transMaxCount",
            "spaceSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "showMaxCount")

    @Volatile
    private var constructorRef: Constructor<SpecInfo>? = null

    /**
     * 30 is the exact length: 21 for "GeneratedJsonAdapter(", 8 for "SpecInfo" and 1 for ")".
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("SpecInfo").append(')') }

    override fun fromJson(reader: JsonReader): SpecInfo {
        var showMaxCount: String? = null
        var transMaxCount: String? = null
        var spaceSize: String? = null
        // Starts with all bits set; each key read clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    showMaxCount = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    transMaxCount = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    spaceSize = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear; for input {"showMaxCount":"5"}, mask0 is
        // 0xFFFFFFFE, which takes the reflective path so that transMaxCount and spaceSize fall
        // back to their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return SpecInfo(
                showMaxCount = showMaxCount,
                transMaxCount = transMaxCount,
                spaceSize = spaceSize
            )
        } else {
            // The signature is three Strings, an Int mask and the marker type, and must follow
            // SpecInfo's constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SpecInfo> = this.constructorRef ?:
                    SpecInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                showMaxCount,
                transMaxCount,
                spaceSize,
                mask0,
                null
            )
        }
    }

    /**
     * Emits the three names in declaration order, passing each value through the shared string
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value: SpecInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showMaxCount")
        stringAdapter.toJson(writer, value.showMaxCount)
        writer.name("transMaxCount")
        stringAdapter.toJson(writer, value.transMaxCount)
        writer.name("spaceSize")
        stringAdapter.toJson(writer, value.spaceSize)
        writer.endObject()
    }
}

// ktlint-enable max-line-length
