/*
 * Converts AttrJson to and from JSON via Moshi, sharing one nullable String adapter across the
 * nine string fields and a primitive Boolean adapter for isLike. fromJson reads keys by index from
 * options, skips unknown ones, and records in a bitmask whether isLike appeared. With isLike
 * present the class constructor is called directly; without it a cached reflective
 * default-argument constructor applies the default false. toJson always emits all ten keys in
 * declaration order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AttrJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttrJson>() {
    /**
     * Index positions in this list are the branch numbers in fromJson, so reordering names here
     * requires matching changes there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("readCount", "videoWatchCount", "tag", "source",
            "label", "tip", "diggCount", "shareCount", "videoDuration", "isLike")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "readCount")

    /**
     * Primitive Boolean adapter, so a JSON null for isLike is rejected in fromJson instead of
     * becoming null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "isLike")

    @Volatile
    private var constructorRef: Constructor<AttrJson>? = null

    override fun fromJson(reader: JsonReader): AttrJson {
        var readCount: String? = null
        var videoWatchCount: String? = null
        var tag: String? = null
        var source: String? = null
        var label: String? = null
        var tip: String? = null
        var diggCount: String? = null
        var shareCount: String? = null
        var videoDuration: String? = null
        // Starts as false but reaches a constructor that ignores it whenever bit 9 of the mask is
        // still set.
        var isLike: Boolean? = false

        // All bits set means every defaultable parameter uses its default; only bit 9, for the
        // tenth parameter isLike, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                 readCount = stringAdapter.fromJson(reader)
                }
                1 -> {
                 videoWatchCount = stringAdapter.fromJson(reader)
                }
                2 -> {
                 tag = stringAdapter.fromJson(reader)
                }
                3 -> {
                 source = stringAdapter.fromJson(reader)
                }
                4 -> {
                 label = stringAdapter.fromJson(reader)
                }
                5 -> {
                 tip = stringAdapter.fromJson(reader)
                }
                6 -> {
                 diggCount = stringAdapter.fromJson(reader)
                }
                7 -> {
                 shareCount = stringAdapter.fromJson(reader)
                }
                8 -> {
                 videoDuration = stringAdapter.fromJson(reader)
                }
                9 -> {
                 // An explicit null fails through unexpectedNull naming isLike, since the field is
                 // a non-null Boolean.
                 isLike = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLike",
                "isLike", reader)
                 mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffdff is -1 with bit 9 (0x200) cleared, which happens only when isLike was read, so
        // every field has a value.
        if (mask0 == 0xfffffdff.toInt()) {
            return AttrJson(
                readCount = readCount,
                videoWatchCount = videoWatchCount,
                tag = tag,
                source = source,
                label = label,
                tip = tip,
                diggCount = diggCount,
                shareCount = shareCount,
                videoDuration = videoDuration,
                isLike = isLike as Boolean
            )
        }
        // Parameter list mirrors the ten fields plus the Int mask and the marker type; its order
        // must track the data class constructor.
        val localConstructor = this.constructorRef ?:
            AttrJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: JSON without isLike keeps mask -1, so bit 9 stays set and the instance gets
        // isLike false; the trailing null fills the marker argument.
        return localConstructor.newInstance(
            readCount,
            videoWatchCount,
            tag,
            source,
            label,
            tip,
            diggCount,
            shareCount,
            videoDuration,
            isLike,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AttrJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("readCount")
        stringAdapter.toJson(writer, value.readCount)
        writer.name("videoWatchCount")
        stringAdapter.toJson(writer, value.videoWatchCount)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("tip")
        stringAdapter.toJson(writer, value.tip)
        writer.name("diggCount")
        stringAdapter.toJson(writer, value.diggCount)
        writer.name("shareCount")
        stringAdapter.toJson(writer, value.shareCount)
        writer.name("videoDuration")
        stringAdapter.toJson(writer, value.videoDuration)
        writer.name("isLike")
        booleanAdapter.toJson(writer, value.isLike)
        writer.endObject()
    }

    /**
     * Capacity 30 is the exact length of GeneratedJsonAdapter(AttrJson).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AttrJson").append(')')
    }
}
