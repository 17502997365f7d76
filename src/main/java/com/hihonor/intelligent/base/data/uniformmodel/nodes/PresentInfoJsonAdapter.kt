/*
 * Converts PresentInfo to and from a flat JSON object of nine string fields using Moshi's
 * streaming reader and writer. Reading matches each key against a fixed options table, stores the
 * value in a local variable, skips unrecognised keys and builds the object once the closing brace
 * is reached. Writing emits all nine names in a fixed order. One String adapter, taken from the
 * Moshi instance when this adapter is constructed, serves every field.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PresentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PresentInfo>() {
    /**
     * The order of these keys sets the indices that selectName returns. If an entry is added,
     * removed or moved, the numbered branches in fromJson must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brandName", "serviceName", "iconUrl", "cornerMarkLargeUrl",
        "dynamicIconUrl", "brief", "cardName", "previewImg", "picIconLargeUrl"
    )

    /**
     * One adapter is shared by all nine properties because each of them has type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "brandName")

    /**
     * The capacity 33 is the exact length of GeneratedJsonAdapter(PresentInfo): 21 + 11 + 1
     * characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PresentInfo").append(')')
    }

    /**
     * A key missing from the input leaves its property null. If a key repeats, the later value
     * wins because each branch simply reassigns its local variable.
     */
    override fun fromJson(reader: JsonReader): PresentInfo {
        var brandName: String? = null
        var serviceName: String? = null
        var iconUrl: String? = null
        var cornerMarkLargeUrl: String? = null
        var dynamicIconUrl: String? = null
        var brief: String? = null
        var cardName: String? = null
        var previewImg: String? = null
        var picIconLargeUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brandName = nullableStringAdapter.fromJson(reader)
                1 -> serviceName = nullableStringAdapter.fromJson(reader)
                2 -> iconUrl = nullableStringAdapter.fromJson(reader)
                3 -> cornerMarkLargeUrl = nullableStringAdapter.fromJson(reader)
                4 -> dynamicIconUrl = nullableStringAdapter.fromJson(reader)
                5 -> brief = nullableStringAdapter.fromJson(reader)
                6 -> cardName = nullableStringAdapter.fromJson(reader)
                7 -> previewImg = nullableStringAdapter.fromJson(reader)
                8 -> picIconLargeUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed because skipName consumes only the key, and the value
                    // must also be consumed before hasNext can move on to the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PresentInfo(
            brandName = brandName,
            serviceName = serviceName,
            iconUrl = iconUrl,
            cornerMarkLargeUrl = cornerMarkLargeUrl,
            dynamicIconUrl = dynamicIconUrl,
            brief = brief,
            cardName = cardName,
            previewImg = previewImg,
            picIconLargeUrl = picIconLargeUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: PresentInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("cornerMarkLargeUrl")
        nullableStringAdapter.toJson(writer, value_.cornerMarkLargeUrl)
        writer.name("dynamicIconUrl")
        nullableStringAdapter.toJson(writer, value_.dynamicIconUrl)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value_.brief)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, value_.cardName)
        writer.name("previewImg")
        nullableStringAdapter.toJson(writer, value_.previewImg)
        writer.name("picIconLargeUrl")
        nullableStringAdapter.toJson(writer, value_.picIconLargeUrl)
        writer.endObject()
    }
}
