/*
 * Converts BodyJson to and from JSON with Moshi, mapping 35 JSON names to properties. fromJson
 * matches each name against options by position and hands the value to a per-type adapter. For the
 * first 26 names, which are constructor parameters, it records in a bit mask which ones were seen;
 * the other nine go into a side array and are assigned once the object exists. When all 26 were
 * seen it calls the primary constructor directly. Otherwise it calls a defaults constructor, found
 * by reflection, that receives the mask. toJson writes every property back under the same names in
 * the same order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.InfoIdJson

class BodyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BodyJson>() {
    /**
     * Position in this list is the index selectName returns, so reordering or inserting a name
     * shifts every branch in fromJson and every mask bit. Indices 0 to 25 are constructor
     * parameters, and 26 to 34 are the properties kept in extras.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "uniqueId",
            "title", "author", "publishTime", "shareUrl", "disLikeReasons", "content", "infos",
            "categoryId", "categoryDrawId", "categoryVersion", "categoryDrawVersion", "cpRequestId",
            "repoInfo", "honorInfoId", "logInfo", "innerCpId", "cpCategoryId", "coverMode",
            "uniformModel", "bizStrategies", "bizStrategiesDigest", "businessKeyList", "banRelated",
            "summary", "source", "pageType", "docId", "strategyInfo", "traceInfo", "channelId",
            "mediaValue", "extConfigs")

    /**
     * The last argument is the property name Moshi uses in its error messages. Each adapter is
     * shared by all properties of its type, so the one built for cpId also reads title, summary
     * and the other strings.
     */
    private val infoIdAdapter: JsonAdapter<InfoIdJson> = moshi.adapter(InfoIdJson::class.java, setOf(),
            "infoId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "cpId")

    private val authorAdapter: JsonAdapter<AuthorJson?> = moshi.adapter(AuthorJson::class.java, setOf(),
            "author")

    private val disLikeReasonsAdapter: JsonAdapter<List<DislikeReasonsJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DislikeReasonsJson::class.java),
                    setOf(), "disLikeReasons")

    private val contentAdapter: JsonAdapter<ContentJson> = moshi.adapter(ContentJson::class.java, setOf(),
            "content")

    private val infosAdapter: JsonAdapter<List<InfosJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InfosJson::class.java), setOf(),
                    "infos")

    /**
     * One Long? adapter serves categoryVersion, categoryDrawVersion and channelId.
     */
    private val categoryVersionAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            setOf(), "categoryVersion")

    /**
     * Also reads and writes banRelated, the other Int? property.
     */
    private val coverModeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(), "coverMode")

    private val uniformModelAdapter: JsonAdapter<UniformModel?> = moshi.adapter(UniformModel::class.java,
            setOf(), "uniformModel")

    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
                    setOf(), "bizStrategies")

    /**
     * Also used for extConfigs. With element type Any, Moshi picks each element's type from the
     * JSON itself, for example String, Double, Map or List.
     */
    private val businessKeyListAdapter: JsonAdapter<List<Any>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), setOf(),
                    "businessKeyList")


    /**
     * Holds the defaults constructor, looked up by reflection on the first read that misses a key
     * and reused afterwards. Volatile makes a stored value visible to other threads. Two threads
     * racing on the first lookup each resolve an equivalent constructor and store it.
     */
    @Volatile
    private var constructorRef: Constructor<BodyJson>? = null

    /**
     * Expects the reader at the start of an object and consumes it through the matching end. A
     * repeated key overwrites the earlier value, so the last occurrence wins. Its bit is already
     * cleared, so a repeat does not change the mask.
     */
    override fun fromJson(reader: JsonReader): BodyJson {
        reader.beginObject()
        // Every bit starts set, meaning absent, and reading property i clears bit i. For example,
        // title at index 3 ANDs with 0xfffffff7, which clears bit 3. A key sent with an explicit
        // JSON null still clears its bit, so null is passed instead of the parameter's default.
        var mask0 = -1
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var uniqueId: String? = null
        var title: String? = null
        var author: AuthorJson? = null
        var publishTime: String? = null
        var shareUrl: String? = null
        var disLikeReasons: List<DislikeReasonsJson>? = null
        var content: ContentJson? = null
        var infos: List<InfosJson>? = null
        var categoryId: String? = null
        var categoryDrawId: String? = null
        var categoryVersion: Long? = null
        var categoryDrawVersion: Long? = null
        var cpRequestId: String? = null
        var repoInfo: String? = null
        var honorInfoId: String? = null
        var logInfo: String? = null
        var innerCpId: String? = null
        var cpCategoryId: String? = null
        var coverMode: Int? = null
        var uniformModel: UniformModel? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var businessKeyList: List<Any>? = null
        var banRelated: Int? = null
        // The body properties (26 and on) take no mask bit: they are set after construction.
        val extras = arrayOfNulls<Any>(9)
        // selectName returns the key's index in options, or -1 for any name not listed. hasNext
        // turns false at the object's closing brace.
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its whole value, nested objects
                    // included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    infoId = infoIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cpId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    uniqueId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    author = authorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    publishTime = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    shareUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    disLikeReasons = disLikeReasonsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    content = contentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    infos = infosAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    categoryDrawId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    categoryVersion = categoryVersionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    categoryDrawVersion = categoryVersionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    cpRequestId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    repoInfo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    honorInfoId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    logInfo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    innerCpId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    cpCategoryId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    coverMode = coverModeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    uniformModel = uniformModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    bizStrategiesDigest = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    // businessKeyList is the only property here that rejects null: an explicit
                    // JSON null throws a JsonDataException that names the key and the reader's
                    // path.
                    businessKeyList = businessKeyListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("businessKeyList", "businessKeyList",
                                    reader)

                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    banRelated = coverModeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                // Indices 26 to 31 are six string properties stored in slots 0 to 5. For example,
                // traceInfo at index 31 lands in extras[5].
                26, 27, 28, 29, 30, 31 -> extras[index - 26] = stringAdapter.fromJson(reader)
                // channelId is the only Long among the post-construction properties, so it has its
                // own slot and goes through the Long adapter.
                32 -> extras[6] = categoryVersionAdapter.fromJson(reader)
                33 -> extras[7] = stringAdapter.fromJson(reader)
                // extConfigs uses the same List<Any> adapter as businessKeyList, but here a JSON
                // null is stored without error.
                34 -> extras[8] = businessKeyListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every property was present: call the primary constructor directly
        val body = if (mask0 == 0xfc000000.toInt()) {
            // 0xfc000000 has only bits 26 to 31 set, which is the value left once bits 0 to 25
            // have all been cleared. A single missing key leaves its bit set and sends parsing to
            // the reflective branch. The unchecked cast holds because reaching this branch means
            // key 24 was read, and a null there would already have thrown.
            @Suppress("UNCHECKED_CAST")
            BodyJson(
                    infoId = infoId,
                    cpId = cpId,
                    uniqueId = uniqueId,
                    title = title,
                    author = author,
                    publishTime = publishTime,
                    shareUrl = shareUrl,
                    disLikeReasons = disLikeReasons,
                    content = content,
                    infos = infos,
                    categoryId = categoryId,
                    categoryDrawId = categoryDrawId,
                    categoryVersion = categoryVersion,
                    categoryDrawVersion = categoryDrawVersion,
                    cpRequestId = cpRequestId,
                    repoInfo = repoInfo,
                    honorInfoId = honorInfoId,
                    logInfo = logInfo,
                    innerCpId = innerCpId,
                    cpCategoryId = cpCategoryId,
                    coverMode = coverMode,
                    uniformModel = uniformModel,
                    bizStrategies = bizStrategies,
                    bizStrategiesDigest = bizStrategiesDigest,
                    businessKeyList = businessKeyList as List<Any>,
                    banRelated = banRelated
            )

        } else {
            // The parameter types list the 26 properties in declaration order, followed by the Int
            // mask and the marker type. getDeclaredConstructor throws NoSuchMethodException if
            // this list stops matching BodyJson. Adding or reordering a property therefore means
            // updating this list, the newInstance arguments, the options order and the bit
            // constants together.
            val localConstructor: Constructor<BodyJson> = this.constructorRef ?:
                    BodyJson::class.java.getDeclaredConstructor(InfoIdJson::class.java,
                            String::class.java, String::class.java, String::class.java,
                            AuthorJson::class.java, String::class.java, String::class.java,
                            List::class.java, ContentJson::class.java, List::class.java,
                            String::class.java, String::class.java, Long::class.javaObjectType,
                            Long::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaObjectType, UniformModel::class.java,
                            List::class.java, String::class.java, List::class.java,
                            Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // For each parameter that declares a default, Kotlin's defaults constructor uses that
            // default when the parameter's mask bit is set. For example, with only infoId and cpId
            // present, mask0 is 0xfffffffc and the other 24 parameters are left to their defaults.
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                    infoId,
                    cpId,
                    uniqueId,
                    title,
                    author,
                    publishTime,
                    shareUrl,
                    disLikeReasons,
                    content,
                    infos,
                    categoryId,
                    categoryDrawId,
                    categoryVersion,
                    categoryDrawVersion,
                    cpRequestId,
                    repoInfo,
                    honorInfoId,
                    logInfo,
                    innerCpId,
                    cpCategoryId,
                    coverMode,
                    uniformModel,
                    bizStrategies,
                    bizStrategiesDigest,
                    businessKeyList,
                    banRelated,
                    mask0,
                    null
            )
        }
        // These assignments run on both branches and are unconditional, so a key absent from the
        // JSON leaves null in its slot and sets that property to null. Each cast matches the
        // adapter that filled the slot; for example, extras[6] holds the Long read for channelId.
        body.summary = extras[0] as String?
        body.source = extras[1] as String?
        body.pageType = extras[2] as String?
        body.docId = extras[3] as String?
        body.strategyInfo = extras[4] as String?
        body.traceInfo = extras[5] as String?
        body.channelId = extras[6] as Long?
        body.mediaValue = extras[7] as String?
        @Suppress("UNCHECKED_CAST")
        body.extConfigs = extras[8] as List<Any>?
        return body
    }

    override fun toJson(writer: JsonWriter, value_: BodyJson?) {
        // Null is refused here rather than written as JSON null. Writing a null BodyJson depends
        // on Moshi's nullSafe wrapper, which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, including the nine properties assigned
        // after construction, so fromJson can read back every property written here.
        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, value_.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, value_.cpId)
        writer.name("uniqueId")
        stringAdapter.toJson(writer, value_.uniqueId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("author")
        authorAdapter.toJson(writer, value_.author)
        writer.name("publishTime")
        stringAdapter.toJson(writer, value_.publishTime)
        writer.name("shareUrl")
        stringAdapter.toJson(writer, value_.shareUrl)
        writer.name("disLikeReasons")
        disLikeReasonsAdapter.toJson(writer, value_.disLikeReasons)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.name("infos")
        infosAdapter.toJson(writer, value_.infos)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryDrawId")
        stringAdapter.toJson(writer, value_.categoryDrawId)
        writer.name("categoryVersion")
        categoryVersionAdapter.toJson(writer, value_.categoryVersion)
        writer.name("categoryDrawVersion")
        categoryVersionAdapter.toJson(writer, value_.categoryDrawVersion)
        writer.name("cpRequestId")
        stringAdapter.toJson(writer, value_.cpRequestId)
        writer.name("repoInfo")
        stringAdapter.toJson(writer, value_.repoInfo)
        writer.name("honorInfoId")
        stringAdapter.toJson(writer, value_.honorInfoId)
        writer.name("logInfo")
        stringAdapter.toJson(writer, value_.logInfo)
        writer.name("innerCpId")
        stringAdapter.toJson(writer, value_.innerCpId)
        writer.name("cpCategoryId")
        stringAdapter.toJson(writer, value_.cpCategoryId)
        writer.name("coverMode")
        coverModeAdapter.toJson(writer, value_.coverMode)
        writer.name("uniformModel")
        uniformModelAdapter.toJson(writer, value_.uniformModel)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, value_.bizStrategies)
        writer.name("bizStrategiesDigest")
        stringAdapter.toJson(writer, value_.bizStrategiesDigest)
        writer.name("businessKeyList")
        businessKeyListAdapter.toJson(writer, value_.businessKeyList)
        writer.name("banRelated")
        coverModeAdapter.toJson(writer, value_.banRelated)
        writer.name("summary")
        stringAdapter.toJson(writer, value_.summary)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("pageType")
        stringAdapter.toJson(writer, value_.pageType)
        writer.name("docId")
        stringAdapter.toJson(writer, value_.docId)
        writer.name("strategyInfo")
        stringAdapter.toJson(writer, value_.strategyInfo)
        writer.name("traceInfo")
        stringAdapter.toJson(writer, value_.traceInfo)
        writer.name("channelId")
        categoryVersionAdapter.toJson(writer, value_.channelId)
        writer.name("mediaValue")
        stringAdapter.toJson(writer, value_.mediaValue)
        writer.name("extConfigs")
        businessKeyListAdapter.toJson(writer, value_.extConfigs)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 30 is the exact length of GeneratedJsonAdapter(BodyJson): 21 characters
        // for the prefix with its opening parenthesis, 8 for the type name and 1 for the closing
        // parenthesis.
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("BodyJson").append(')')
        }
    }
}
