/*
 * Maps ExtraLinkJson to and from a JSON object with keys "deepLinkUrl" and "h5Url", both handled
 * by one String adapter. fromJson clears bit 0 or bit 1 of a mask as each key is read and ignores
 * other keys. The mask then decides between calling the constructor directly and calling the
 * cached default-argument constructor, which supplies defaults for absent keys. toJson passes both
 * properties to the writer in that order.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for ExtraLinkJson
 */
class ExtraLinkJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExtraLinkJson>() {

    /**
     * Index 0 maps to bit 1 and index 1 to bit 2, and these positions must match the constructor's
     * parameter positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deepLinkUrl", "h5Url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deepLinkUrl")

    @Volatile
    private var constructorRef: Constructor<ExtraLinkJson>? = null

    override fun fromJson(reader: JsonReader): ExtraLinkJson {
        var mask = -1
        var deepLinkUrl: String? = null
        var h5Url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deepLinkUrl = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    h5Url = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    // Unknown keys are dropped: the unmatched name and then its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property was read, so no default values are needed
        if (mask == -4) {
            // Reached when mask is -4, which is -1 with bits 0 and 1 cleared.
            return ExtraLinkJson(deepLinkUrl, h5Url)
        }

        // The lookup needs both String parameter types in declaration order, plus the int mask and
        // the marker; the cached result spares later partial objects the reflection.
        val ctor = constructorRef
            ?: (
                ExtraLinkJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
                )

        // With only h5Url present, mask is -1 and 2.inv() = -3, so bit 0 stays set and deepLinkUrl
        // takes its default.
        return ctor.newInstance(deepLinkUrl, h5Url, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ExtraLinkJson?) {
        // Null is rejected instead of written; wrap the adapter with nullSafe() for nullable
        // values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLinkUrl")
        stringAdapter.toJson(writer, value.deepLinkUrl)
        writer.name("h5Url")
        stringAdapter.toJson(writer, value.h5Url)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length: 21 + 13 characters for "ExtraLinkJson" + 1.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(")
            .append("ExtraLinkJson")
            .append(')')
        return sb.toString()
    }
}
