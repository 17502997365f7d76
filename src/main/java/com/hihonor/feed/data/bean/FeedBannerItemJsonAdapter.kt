/*
 * Converts FeedBannerItem objects to and from JSON objects with 27 named keys, using Moshi
 * adapters built once in the constructor for each value type. fromJson reads the keys in any
 * order, matches each one by its index in options, and hands the value to the adapter for its
 * type. It also records in a 32-bit mask which keys were seen. When every key except position was
 * seen, it calls the primary constructor directly; otherwise it calls Kotlin's default-argument
 * constructor, found by reflection and cached in constructorRef, and passes the mask so absent
 * fields take their defaults. toJson writes the same keys in the same order.
 */
package com.hihonor.feed.data.bean

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.TrackList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 用JsonClass生成FeedBannerItemJsonAdapter时，记得同步更新
 */
class FeedBannerItemJsonAdapter(moshi: Moshi) : JsonAdapter<FeedBannerItem>() {
    /**
     * Key order here is the contract for fromJson: selectName returns the index of the matched
     * key, each when branch handles that index, and branch i clears bit 1 shl i in the mask.
     * Inserting or reordering a key shifts every later index and bit, so the 0xf8001000 check and
     * both constructor argument lists must move with it.
     */
    private val options = JsonReader.Options.of(
        "infoId", "cpId", "infoClass", "uniqueId", "title",
        "source", "coverImageUrl", "coverImageWidth", "coverImageHeight",
        "videoDuration", "categoryId", "cpRequestId", "position",
        "repoInfo", "launchId", "trackList", "frequencyCtrlInfoList",
        "nativeParamDeeplink", "nativeParamPkgName", "quickAppParamDeeplink", "quickAppParamPkgName",
        "h5ParamDeeplink", "sessionId", "rootCategoryId", "sceneCode", "bizStrategies", "bizStrategiesDigest"
    )
    /**
     * One adapter instance decodes and encodes every String field, not only infoId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "infoId"
    )
    /**
     * Requested for the boxed Integer type, so the two cover image sizes are typed Int? and may
     * hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "coverImageWidth"
    )
    /**
     * Int::class.java is the primitive int type, matching the primitive int that the reflective
     * constructor lookup declares for position.
     */
    private val positionAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "position"
    )
    /**
     * MutableList::class.java and List::class.java both resolve to java.util.List, so this builds
     * the same List<TrackList> shape that the two adapters below build for their element types.
     */
    private val trackListAdapter: JsonAdapter<List<TrackList>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            TrackList::class.java
        ),
        emptySet(), "trackList"
    )
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FreqCtrlInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, FreqCtrlInfo::class.java
            ),
            emptySet(), "frequencyCtrlInfoList"
        )
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
            emptySet(), "bizStrategies"
        )
    @Volatile
    private var constructorRef: Constructor<FeedBannerItem>? = null
    /**
     * Reads one JSON object in a single pass and leaves every field null unless its key appears,
     * then builds the item along one of two paths chosen by the presence mask. For any key except
     * position, whatever the adapter returns, null included, is stored, and the key still counts
     * as present.
     */
    override fun fromJson(reader: JsonReader): FeedBannerItem {
        reader.beginObject()
        // Presence mask: it starts as -1 with all 32 bits set, and branch i clears bit 1 shl i
        // once key i is read, so a set bit means that key was never seen; bits 27 to 31 have no
        // key and stay set.
        var bitIdx = -1
        var infoId: String?
        var cpId: String?
        var infoClass: String?
        var uniqueId: String?
        var title: String?
        var source: String?
        var coverImageUrl: String?
        var coverImageWidth: Int?
        var coverImageHeight: Int?
        var videoDuration: String?
        var categoryId: String?
        var cpRequestId: String?
        var position: Int? = null
        var repoInfo: String?
        var launchId: String?
        var trackList: List<TrackList>?
        var frequencyCtrlInfoList: List<FreqCtrlInfo>?
        var nativeParamDeeplink: String?
        var nativeParamPkgName: String?
        var quickAppParamDeeplink: String?
        var quickAppParamPkgName: String?
        var h5ParamDeeplink: String?
        var sessionId: String?
        var rootCategoryId: String?
        var sceneCode: String?
        var bizStrategies: List<BizStrategyiesJson>?
        var bizStrategiesDigest: String?
        trackList = null
        frequencyCtrlInfoList = null
        nativeParamDeeplink = null
        nativeParamPkgName = null
        quickAppParamDeeplink = null
        quickAppParamPkgName = null
        h5ParamDeeplink = null
        sessionId = null
        rootCategoryId = null
        sceneCode = null
        bizStrategies = null
        bizStrategiesDigest = null
        repoInfo = null
        launchId = null
        cpRequestId = null
        categoryId = null
        videoDuration = null
        coverImageHeight = null
        coverImageWidth = null
        coverImageUrl = null
        source = null
        title = null
        uniqueId = null
        infoClass = null
        cpId = null
        infoId = null
        // Keys may come in any order; a repeated key overwrites the earlier value, and its bit is
        // already clear.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A selectName result of -1 leaves the unknown name unread, so the name and
                    // then its whole value, nested content included, are skipped to keep the
                    // reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    infoId = stringAdapter.fromJson(reader)
                    // Example: infoId is index 0, so -1 and 0x1.inv() gives 0xFFFFFFFE, which
                    // marks only infoId as present.
                    bitIdx = bitIdx and 0x1.inv()
                }
                1 -> {
                    cpId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x2.inv()
                }
                2 -> {
                    infoClass = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x4.inv()
                }
                3 -> {
                    uniqueId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x8.inv()
                }
                4 -> {
                    title = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x10.inv()
                }
                5 -> {
                    source = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x20.inv()
                }
                6 -> {
                    coverImageUrl = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x40.inv()
                }
                7 -> {
                    coverImageWidth = nullableIntAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x80.inv()
                }
                8 -> {
                    coverImageHeight = nullableIntAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x100.inv()
                }
                9 -> {
                    videoDuration = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x200.inv()
                }
                10 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x400.inv()
                }
                11 -> {
                    cpRequestId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x800.inv()
                }
                12 -> {
                    // position is the one field whose bit is never cleared; a null result from its
                    // adapter throws unexpectedNull here, and an absent key is caught after the
                    // loop.
                    position = positionAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util.unexpectedNull("position", "position", reader)
                    }
                }
                13 -> {
                    repoInfo = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x2000.inv()
                }
                14 -> {
                    launchId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x4000.inv()
                }
                15 -> {
                    trackList = trackListAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x8000.inv()
                }
                16 -> {
                    frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x10000.inv()
                }
                17 -> {
                    nativeParamDeeplink = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x20000.inv()
                }
                18 -> {
                    nativeParamPkgName = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x40000.inv()
                }
                19 -> {
                    quickAppParamDeeplink = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x80000.inv()
                }
                20 -> {
                    quickAppParamPkgName = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x100000.inv()
                }
                21 -> {
                    h5ParamDeeplink = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x200000.inv()
                }
                22 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x400000.inv()
                }
                23 -> {
                    rootCategoryId = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x800000.inv()
                }
                24 -> {
                    sceneCode = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x1000000.inv()
                }
                25 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x2000000.inv()
                }
                26 -> {
                    bizStrategiesDigest = stringAdapter.fromJson(reader)
                    bitIdx = bitIdx and 0x4000000.inv()
                }
            }
        }
        reader.endObject()
        // 0xf8001000 is bits 27 to 31 plus bit 12, the position bit that is never cleared. The
        // mask equals it only when keys 0 to 11 and 13 to 26 were all read, so every argument is
        // known and the primary constructor can be called directly. Example: a body that lacks
        // only sceneCode leaves bit 24 (0x1000000) set, gives 0xf9001000 and falls through to the
        // reflective path.
        if (bitIdx == 0xf8001000.toInt()) {
            // A missing position throws missingProperty on this path too, and after this check the
            // compiler treats position as Int for the call below.
            if (position == null) {
                throw Util.missingProperty("position", "position", reader)
            }

            // Call regular constructor if all parameters are present
            return FeedBannerItem(
                infoId = infoId,
                cpId = cpId,
                infoClass = infoClass,
                uniqueId = uniqueId,
                title = title,
                source = source,
                coverImageUrl = coverImageUrl,
                coverImageWidth = coverImageWidth,
                coverImageHeight = coverImageHeight,
                videoDuration = videoDuration,
                categoryId = categoryId,
                cpRequestId = cpRequestId,
                position = position,
                repoInfo = repoInfo,
                launchId = launchId,
                trackList = trackList,
                frequencyCtrlInfoList = frequencyCtrlInfoList,
                nativeParamDeeplink = nativeParamDeeplink,
                nativeParamPkgName = nativeParamPkgName,
                quickAppParamDeeplink = quickAppParamDeeplink,
                quickAppParamPkgName = quickAppParamPkgName,
                h5ParamDeeplink = h5ParamDeeplink,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                sceneCode = sceneCode,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest
            )
        }
        // Looked up by exact parameter types: the 27 field types in constructor order, then one
        // int mask and the marker type, which is the shape Kotlin gives the synthetic constructor
        // that fills in default arguments. If any type here stops matching FeedBannerItem's
        // constructor, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<FeedBannerItem>? = this.constructorRef
            ?: FeedBannerItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                MutableList::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType, // mask
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Stored only after a successful lookup, so a failed lookup is retried on the next
                // call.
                this.constructorRef = it
            }
        // Without this check, a null position would reach the primitive int parameter and
        // newInstance would reject it with IllegalArgumentException, instead of Moshi's
        // missingProperty error naming the key and path.
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        }

        // Arguments follow the lookup order; bitIdx is the default mask, so each key still marked
        // absent gets its parameter's default, and the trailing null fills the marker slot.
        // Example: a body with only position and title gives 0xFFFFFFEF, which keeps title and
        // defaults every other field that has a default.
        return localConstructor!!.newInstance(
            infoId,
            cpId,
            infoClass,
            uniqueId,
            title,
            source,
            coverImageUrl,
            coverImageWidth,
            coverImageHeight,
            videoDuration,
            categoryId,
            cpRequestId,
            position,
            repoInfo,
            launchId,
            trackList,
            frequencyCtrlInfoList,
            nativeParamDeeplink,
            nativeParamPkgName,
            quickAppParamDeeplink,
            quickAppParamPkgName,
            h5ParamDeeplink,
            sessionId,
            rootCategoryId,
            sceneCode,
            bizStrategies,
            bizStrategiesDigest,
            bitIdx,
            null
        )
    }

    /**
     * Writes every property under the same names that options reads, so fromJson can read this
     * output back. A null value throws NullPointerException; wrapping the adapter with nullSafe()
     * writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: FeedBannerItem?) {
        val nonNullValue = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // Whether a null property still produces its name in the output depends on the writer's
        // serializeNulls setting.
        writer.name("infoId")
        stringAdapter.toJson(writer, nonNullValue.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, nonNullValue.cpId)
        writer.name("infoClass")
        stringAdapter.toJson(writer, nonNullValue.infoClass)
        writer.name("uniqueId")
        stringAdapter.toJson(writer, nonNullValue.uniqueId)
        writer.name("title")
        stringAdapter.toJson(writer, nonNullValue.title)
        writer.name("source")
        stringAdapter.toJson(writer, nonNullValue.source)
        writer.name("coverImageUrl")
        stringAdapter.toJson(writer, nonNullValue.coverImageUrl)
        writer.name("coverImageWidth")
        nullableIntAdapter.toJson(writer, nonNullValue.coverImageWidth)
        writer.name("coverImageHeight")
        nullableIntAdapter.toJson(writer, nonNullValue.coverImageHeight)
        writer.name("videoDuration")
        stringAdapter.toJson(writer, nonNullValue.videoDuration)
        writer.name("categoryId")
        stringAdapter.toJson(writer, nonNullValue.categoryId)
        writer.name("cpRequestId")
        stringAdapter.toJson(writer, nonNullValue.cpRequestId)
        writer.name("position")
        positionAdapter.toJson(writer, nonNullValue.position)
        writer.name("repoInfo")
        stringAdapter.toJson(writer, nonNullValue.repoInfo)
        writer.name("launchId")
        stringAdapter.toJson(writer, nonNullValue.launchId)
        writer.name("trackList")
        trackListAdapter.toJson(writer, nonNullValue.trackList)
        writer.name("frequencyCtrlInfoList")
        frequencyCtrlInfoListAdapter.toJson(writer, nonNullValue.frequencyCtrlInfoList)
        writer.name("nativeParamDeeplink")
        stringAdapter.toJson(writer, nonNullValue.nativeParamDeeplink)
        writer.name("nativeParamPkgName")
        stringAdapter.toJson(writer, nonNullValue.nativeParamPkgName)
        writer.name("quickAppParamDeeplink")
        stringAdapter.toJson(writer, nonNullValue.quickAppParamDeeplink)
        writer.name("quickAppParamPkgName")
        stringAdapter.toJson(writer, nonNullValue.quickAppParamPkgName)
        writer.name("h5ParamDeeplink")
        stringAdapter.toJson(writer, nonNullValue.h5ParamDeeplink)
        writer.name("sessionId")
        stringAdapter.toJson(writer, nonNullValue.sessionId)
        writer.name("rootCategoryId")
        stringAdapter.toJson(writer, nonNullValue.rootCategoryId)
        writer.name("sceneCode")
        stringAdapter.toJson(writer, nonNullValue.sceneCode)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, nonNullValue.bizStrategies)
        writer.name("bizStrategiesDigest")
        stringAdapter.toJson(writer, nonNullValue.bizStrategiesDigest)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming FeedBannerItem, used whenever the adapter is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "FeedBannerItem" + ')'
    }
}
