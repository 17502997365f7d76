/*
 * Reads and writes ContentJson with Moshi's streaming API. fromJson collects all nineteen keys
 * into locals and uses mask0 to record whether columnList was present; columnList is the only
 * constructor parameter with a default. When columnList was present, fromJson calls the primary
 * constructor directly; otherwise it uses a cached reflective synthetic constructor that applies
 * the default. contentId is a body property rather than a constructor parameter, so both paths
 * assign it afterwards. toJson writes every field in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentJson>() {
    /**
     * The position of each of these nineteen names is its branch number in fromJson's when, so
     * reordering, adding or removing a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "coverImage",
        "attr", "videoId", "videoDuration", "videoList", "columnList", "coverUrl", "brief",
        "keywords", "bookId", "chapterId", "order", "chapterCount", "readCount", "updateStatus",
        "startChargeChapterId", "gender", "contentId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "contentUrl")

    private val coverImageAdapter: JsonAdapter<CoverImageJson?> = moshi.adapter(CoverImageJson::class.java,
        emptySet(), "coverImage")

    private val attrAdapter: JsonAdapter<AttrJson?> = moshi.adapter(AttrJson::class.java,
        emptySet(), "attr")

    private val videoListAdapter: JsonAdapter<List<VideoListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoListJson::class.java),
        emptySet(), "videoList")

    private val columnListAdapter: JsonAdapter<List<ColumnDetailsJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ColumnDetailsJson::class.java),
        emptySet(), "columnList")

    /**
     * javaObjectType gives the boxed Long, which lets the adapter be typed nullable; only bookId
     * uses it.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "bookId")

    /**
     * This boxed Integer adapter is shared by order, chapterCount, readCount and updateStatus.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "order")

    /**
     * Caches the synthetic constructor after its first lookup. Volatile makes a stored value
     * visible to other threads, and racing first calls just store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ContentJson>? = null

    /**
     * The capacity 33 is the exact result length: 21 for the prefix, 11 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContentJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentJson {
        var contentUrl: String? = null
        var coverImage: CoverImageJson? = null
        var attr: AttrJson? = null
        var videoId: String? = null
        var videoDuration: String? = null
        var videoList: List<VideoListJson>? = null
        var columnList: List<ColumnDetailsJson>? = null
        var coverUrl: String? = null
        var brief: String? = null
        var keywords: String? = null
        var bookId: Long? = null
        var chapterId: String? = null
        var order: Int? = null
        var chapterCount: Int? = null
        var readCount: Int? = null
        var updateStatus: Int? = null
        var startChargeChapterId: String? = null
        var gender: String? = null
        var contentId: String? = null
        // -1 has every bit set, and a set bit tells the synthetic constructor to use that
        // parameter's default. Only bit 6, columnList's position, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentUrl = stringAdapter.fromJson(reader)
                1 -> coverImage = coverImageAdapter.fromJson(reader)
                2 -> attr = attrAdapter.fromJson(reader)
                3 -> videoId = stringAdapter.fromJson(reader)
                4 -> videoDuration = stringAdapter.fromJson(reader)
                5 -> videoList = videoListAdapter.fromJson(reader)
                6 -> {
                    columnList = columnListAdapter.fromJson(reader)
                    // 0xFFFFFFBF is -1 with bit 6 (0x40) cleared. It marks columnList as supplied
                    // even when its JSON value is null.
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> coverUrl = stringAdapter.fromJson(reader)
                8 -> brief = stringAdapter.fromJson(reader)
                9 -> keywords = stringAdapter.fromJson(reader)
                10 -> bookId = longAdapter.fromJson(reader)
                11 -> chapterId = stringAdapter.fromJson(reader)
                12 -> order = intAdapter.fromJson(reader)
                13 -> chapterCount = intAdapter.fromJson(reader)
                14 -> readCount = intAdapter.fromJson(reader)
                15 -> updateStatus = intAdapter.fromJson(reader)
                16 -> startChargeChapterId = stringAdapter.fromJson(reader)
                17 -> gender = stringAdapter.fromJson(reader)
                18 -> contentId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped by name and value so the loop stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if "columnList" appears, mask0 becomes -1 and 0xFFFFFFBF, which equals
        // 0xFFFFFFBF, so the direct constructor runs. If it is absent, mask0 stays -1 and the
        // reflective path lets the declared default null fill columnList.
        if (mask0 == 0xFFFFFFBF.toInt()) {
            return ContentJson(
                contentUrl = contentUrl,
                coverImage = coverImage,
                attr = attr,
                videoId = videoId,
                videoDuration = videoDuration,
                videoList = videoList,
                columnList = columnList,
                coverUrl = coverUrl,
                brief = brief,
                keywords = keywords,
                bookId = bookId,
                chapterId = chapterId,
                order = order,
                chapterCount = chapterCount,
                readCount = readCount,
                updateStatus = updateStatus,
                startChargeChapterId = startChargeChapterId,
                gender = gender,
            ).also { it.contentId = contentId }
        } else {
            // These types must match ContentJson's constructor exactly: the 18 declared parameters
            // in order, then the int mask and the marker that Kotlin's default-argument
            // constructor takes. Any change to ContentJson's parameters needs the same change here
            // and in the newInstance arguments.
            val localConstructor: Constructor<ContentJson> = this.constructorRef ?:
                ContentJson::class.java.getDeclaredConstructor(String::class.java,
                CoverImageJson::class.java, AttrJson::class.java, String::class.java,
                String::class.java, List::class.java, List::class.java, String::class.java,
                String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // mask0 fills the int mask slot and null fills the marker slot. Reflection wraps any
            // exception thrown by the constructor in InvocationTargetException.
            return localConstructor.newInstance(
                contentUrl,
                coverImage,
                attr,
                videoId,
                videoDuration,
                videoList,
                columnList,
                coverUrl,
                brief,
                keywords,
                bookId,
                chapterId,
                order,
                chapterCount,
                readCount,
                updateStatus,
                startChargeChapterId,
                gender,
                mask0,
                null,
            ).also { it.contentId = contentId }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContentJson?) {
        // Non-null values only; callers that may pass null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value_.contentUrl)
        writer.name("coverImage")
        coverImageAdapter.toJson(writer, value_.coverImage)
        writer.name("attr")
        attrAdapter.toJson(writer, value_.attr)
        writer.name("videoId")
        stringAdapter.toJson(writer, value_.videoId)
        writer.name("videoDuration")
        stringAdapter.toJson(writer, value_.videoDuration)
        writer.name("videoList")
        videoListAdapter.toJson(writer, value_.videoList)
        writer.name("columnList")
        columnListAdapter.toJson(writer, value_.columnList)
        writer.name("coverUrl")
        stringAdapter.toJson(writer, value_.coverUrl)
        writer.name("brief")
        stringAdapter.toJson(writer, value_.brief)
        writer.name("keywords")
        stringAdapter.toJson(writer, value_.keywords)
        writer.name("bookId")
        longAdapter.toJson(writer, value_.bookId)
        writer.name("chapterId")
        stringAdapter.toJson(writer, value_.chapterId)
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.name("chapterCount")
        intAdapter.toJson(writer, value_.chapterCount)
        writer.name("readCount")
        intAdapter.toJson(writer, value_.readCount)
        writer.name("updateStatus")
        intAdapter.toJson(writer, value_.updateStatus)
        writer.name("startChargeChapterId")
        stringAdapter.toJson(writer, value_.startChargeChapterId)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        // contentId is written after the constructor fields so that it survives a round trip,
        // because fromJson reads it back by name.
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.endObject()
    }
}
