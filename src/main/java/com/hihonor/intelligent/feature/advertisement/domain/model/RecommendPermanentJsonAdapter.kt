/*
 * Reads and writes RecommendPermanent as a JSON object through Moshi, using one delegate adapter
 * per field type, each taken from the Moshi instance when the adapter is built. fromJson matches
 * each key against a fixed options table by position and stores the value in a local. For each
 * constructor argument it finds, it clears one bit in mask0 or mask1. After the object ends, it
 * calls the plain constructor when every defaultable argument was present, or otherwise the
 * mask-taking constructor, which it finds by reflection and caches in constructorRef. Properties
 * outside the constructor, from cardKey to viewId, are then assigned onto the built object, and
 * toJson writes the same 58 names in the same order as the table.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import android.view.View
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.advertisement.domain.utils.freq.FrequencyCtrlInfo
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * 使用moshi对RecommendPermanent进行Json序列化和反序列化的解析类
 */
class RecommendPermanentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendPermanent>() {
    @Volatile
    private var constructorRef: Constructor<RecommendPermanent>? = null

    /**
     * selectName returns a name's position in this table, and fromJson's when branches on that
     * number. Inserting, removing or reordering a name therefore shifts every later branch. The
     * table order is not the constructor order: "localReqId" is option 39 but constructor argument
     * 40, which is why its branch clears mask1 bit 8.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cardId", "serviceId", "type", "serviceKey", "size",
            "serviceName", "brief", "menus",
            "showPackageName", "showClassName", "showUrl",
            "versionCode", "rpkDownloadUrl", "minPlatformVersion",
            "name", "pstate", "minVersion", "minAndroidApiLevel", "appName",
            "sceneId", "sceneName", "cpId", "cpName", "cardName", "scrollFlag",
            "conditionList", "resourceType", "bannerUid", "deepLink",
            "coverPicUrl", "coverPicUnfoldUrl", "algoTraceId", "algoId",
            "exposureNum", "previewImg", "recallTag", "recallPackageName",
            "recallListIndex", "hosBizInfo", "localReqId",
            "exposureDuration", "npsUrl", "requestId",
            "frequencyCtrlInfoList",
            "deliverType", "exposureEndTime", "qtyCtrlTime", "pictureTextExpressAd",
            "cardKey", "contentView", "distPkgName", "index",
            "isAdvertisementAdd", "isCheckAdRecommendPermanent", "isClicked",
            "isExposureAdInfo", "isRecommendDialogAdd", "viewId")

    /**
     * Shared by every nullable String key. The "cardId" argument is only the field label Moshi
     * uses when reporting a failed adapter lookup; the same instance also serves serviceId, type,
     * viewId and the rest.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "cardId")

    /**
     * Built from a parameterized List type so that Moshi resolves the RecommendPermanentMenus
     * element adapter; it is used for the "menus" key in both directions.
     */
    private val nullableListOfRecommendPermanentMenusAdapter:
            JsonAdapter<List<RecommendPermanentMenus>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            RecommendPermanentMenus::class.java), emptySet(), "menus")

    /**
     * A boxed Int (javaObjectType) adapter, so that sceneId, scrollFlag and recallListIndex can
     * keep a JSON null as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "sceneId")

    /**
     * List adapter for the "conditionList" key, resolved the same way as the menus adapter.
     */
    private val nullableListOfRecommendPermanentConditionAdapter:
            JsonAdapter<List<RecommendPermanentCondition>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            RecommendPermanentCondition::class.java), emptySet(), "conditionList")

    /**
     * Non-null String adapter for resourceType and cardKey. fromJson pairs each read with
     * unexpectedNull, so a JSON null for either key fails instead of being stored.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "resourceType")

    /**
     * Primitive int adapter, used for exposureNum and index. A JSON null for either key ends in an
     * exception, never in a zero.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "exposureNum")

    /**
     * Primitive long adapter, used only for exposureDuration and guarded the same way against JSON
     * null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "exposureDuration")

    /**
     * List adapter for the "frequencyCtrlInfoList" key, with the FrequencyCtrlInfo element type.
     */
    private val nullableListOfFrequencyCtrlInfoAdapter:
            JsonAdapter<List<FrequencyCtrlInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            FrequencyCtrlInfo::class.java), emptySet(), "frequencyCtrlInfoList")

    /**
     * Boxed Long adapter shared by exposureEndTime and qtyCtrlTime, both of which may be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "exposureEndTime")

    private val nullablePictureTextExpressAdAdapter: JsonAdapter<PictureTextExpressAd?> =
        moshi.adapter(PictureTextExpressAd::class.java, emptySet(), "pictureTextExpressAd")

    /**
     * Whatever adapter Moshi supplies for View decides how the "contentView" key is read and
     * written.
     */
    private val nullableViewAdapter: JsonAdapter<View?> =
        moshi.adapter(View::class.java, emptySet(), "contentView")

    /**
     * Primitive boolean adapter shared by the five is* flags; fromJson guards each read with
     * unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isAdvertisementAdd")

    /**
     * Fixed label for logging and debugging; it reads no state.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RecommendPermanent)"

    /**
     * Consumes exactly one JSON object, from its opening brace to its closing brace, and returns a
     * new RecommendPermanent. When a key appears twice, its last value wins, because each branch
     * overwrites its local. The method throws when resourceType is absent, or when a key read with
     * a non-null adapter carries JSON null.
     */
    @Suppress("ComplexMethod", "MaxLineLength")
    override fun fromJson(reader: JsonReader): RecommendPermanent {
        // These locals hold the values read from JSON. Whether a constructor default applies is
        // decided by the masks, not by these values, so an explicit JSON null for cardId still
        // replaces cardId's default.
        var cardId: String? = null
        var serviceId: String? = null
        var type: String? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var menus: List<RecommendPermanentMenus>? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        var rpkDownloadUrl: String? = null
        var minPlatformVersion: String? = null
        var name: String? = null
        var pstate: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var appName: String? = null
        var sceneId: Int? = null
        var sceneName: String? = null
        var cpId: String? = null
        var cpName: String? = null
        var cardName: String? = null
        var scrollFlag: Int? = null
        var conditionList: List<RecommendPermanentCondition>? = null
        var resourceType: String? = null
        var bannerUid: String? = null
        var deepLink: String? = null
        var coverPicUrl: String? = null
        var coverPicUnfoldUrl: String? = null
        var algoTraceId: String? = null
        var algoId: String? = null
        // exposureNum and exposureDuration start at 0 because they are primitives. If their keys
        // are absent, that 0 is passed along, but their bits (mask1 bits 1 and 9) are still set,
        // so the constructor uses its own defaults instead.
        var exposureNum: Int = 0
        var previewImg: String? = null
        var recallTag: String? = null
        var recallPackageName: String? = null
        var recallListIndex: Int? = null
        var hosBizInfo: String? = null
        var localReqId: String? = null
        var exposureDuration: Long = 0L
        var npsUrl: String? = null
        var requestId: String? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        var deliverType: String? = null
        var exposureEndTime: Long? = null
        var qtyCtrlTime: Long? = null
        var pictureTextExpressAd: PictureTextExpressAd? = null
        // cardKey through viewId are not constructor arguments. They stay null until read, and are
        // assigned to the built object after construction.
        var cardKey: String? = null
        var contentView: View? = null
        var distPkgName: String? = null
        var index: Int? = null
        var isAdvertisementAdd: Boolean? = null
        var isCheckAdRecommendPermanent: Boolean? = null
        var isClicked: Boolean? = null
        var isExposureAdInfo: Boolean? = null
        var isRecommendDialogAdd: Boolean? = null
        var viewId: String? = null
        // 构造参数的位掩码：某位被清零表示该参数已从json读取，仍置位的参数使用默认值
        var mask0 = -1
        // Constructor argument i (counting from 0) maps to mask0 bit i when i < 32, and to mask1
        // bit i - 32 otherwise. For example, algoId is argument 32 and clears mask1 bit 0.
        var mask1 = -1
        // 以下属性只要json中出现就赋值，即使值为null
        var contentViewSet = false
        // Only the three nullable post-construction properties need a presence flag, because for
        // them a JSON null is a real value to assign and null can't also mean "absent". The
        // non-null ones fall back with an elvis instead.
        var distPkgNameSet = false
        var viewIdSet = false
        // Throws if the next token is not the start of an object.
        reader.beginObject()
        // Each pass handles one key and its value; the loop ends when the reader reaches the
        // closing brace.
        while (reader.hasNext()) {
            // Returns the key's position in options, or -1 when the key is not in the table; the
            // matched name is consumed, while for -1 it is left for skipName.
            when (reader.selectName(options)) {
                // Each numbered branch reads the value, then clears the bit of the matching
                // constructor argument. (1 shl 0).inv() is 0xFFFFFFFE, so JSON that holds only
                // cardId and resourceType leaves mask0 at 0xFFFFFFFE.
                0 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    serviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    menus = nullableListOfRecommendPermanentMenusAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    showPackageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    showClassName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    showUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    rpkDownloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    pstate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    sceneId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    sceneName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    cpId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    cpName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    cardName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    scrollFlag = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    conditionList = nullableListOfRecommendPermanentConditionAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                // No bit is cleared for resourceType, since it has no default and must come from
                // JSON. mask0 bit 26 therefore stays set on every path, which is why the later
                // check compares mask0 with 0x4000000.
                26 -> resourceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resourceType", "resourceType", reader)
                27 -> {
                    bannerUid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    coverPicUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    coverPicUnfoldUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                // (1 shl 31).inv() is 0x7FFFFFFF, clearing the sign bit. This is the last bit of
                // mask0, so the next argument moves to mask1.
                31 -> {
                    algoTraceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 31).inv()
                }
                // algoId is constructor argument 32, the first one tracked in mask1.
                32 -> {
                    algoId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 0).inv()
                }
                // A JSON null here fails at once instead of falling back to 0; only an absent key
                // leaves the default to the constructor.
                33 -> {
                    exposureNum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("exposureNum", "exposureNum", reader)
                    mask1 = mask1 and (1 shl 1).inv()
                }
                34 -> {
                    previewImg = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                35 -> {
                    recallTag = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
                36 -> {
                    recallPackageName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 4).inv()
                }
                37 -> {
                    recallListIndex = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 5).inv()
                }
                38 -> {
                    hosBizInfo = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 6).inv()
                }
                // localReqId clears bit 8 rather than 7. mask1 bit 7 belongs to the
                // OperationResource argument that sits between hosBizInfo and localReqId in the
                // constructor. That argument has no JSON key, so its bit is never cleared and its
                // default always applies.
                39 -> {
                    localReqId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 8).inv()
                }
                // exposureDuration is option 40 but constructor argument 41, so it clears mask1
                // bit 9.
                40 -> {
                    exposureDuration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("exposureDuration", "exposureDuration", reader)
                    mask1 = mask1 and (1 shl 9).inv()
                }
                41 -> {
                    npsUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 10).inv()
                }
                42 -> {
                    requestId = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 11).inv()
                }
                43 -> {
                    frequencyCtrlInfoList = nullableListOfFrequencyCtrlInfoAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 12).inv()
                }
                44 -> {
                    deliverType = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 13).inv()
                }
                45 -> {
                    exposureEndTime = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 14).inv()
                }
                46 -> {
                    qtyCtrlTime = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 15).inv()
                }
                47 -> {
                    pictureTextExpressAd = nullablePictureTextExpressAdAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 16).inv()
                }
                // cardKey clears no bit because it is set after construction. If the key is
                // absent, the object keeps the value it was built with.
                48 -> cardKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cardKey", "cardKey", reader)
                // contentView records that its key appeared, so that an explicit JSON null still
                // overwrites the object's value.
                49 -> {
                    contentView = nullableViewAdapter.fromJson(reader)
                    contentViewSet = true
                }
                50 -> {
                    distPkgName = nullableStringAdapter.fromJson(reader)
                    distPkgNameSet = true
                }
                // Read with the non-null int adapter even though the local is Int?, so a null
                // local can only mean the key was absent.
                51 -> index = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("index", "index", reader)
                // The five flags follow the index pattern: a JSON null throws, and an absent key
                // leaves the built object's value in place.
                52 -> isAdvertisementAdd = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isAdvertisementAdd", "isAdvertisementAdd", reader)
                53 -> isCheckAdRecommendPermanent = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isCheckAdRecommendPermanent", "isCheckAdRecommendPermanent", reader)
                54 -> isClicked = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isClicked", "isClicked", reader)
                55 -> isExposureAdInfo = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isExposureAdInfo", "isExposureAdInfo", reader)
                56 -> isRecommendDialogAdd = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRecommendDialogAdd", "isRecommendDialogAdd", reader)
                // viewId uses a presence flag, like contentView and distPkgName.
                57 -> {
                    viewId = nullableStringAdapter.fromJson(reader)
                    viewIdSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue discards both the unknown key and its whole value,
                    // including any nested objects or arrays, so extra keys don't stop parsing.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for any enclosing
        // adapter.
        reader.endObject()
        // 所有带默认值的参数都已读取时直接调用构造函数，否则通过带掩码的构造函数使用默认值
        val constructed: RecommendPermanent = if (mask0 == 0x4000000 && mask1 == 0xfffe0080.toInt()) {
            // Direct path, taken only when all 48 JSON-backed constructor arguments were read.
            // 0x4000000 is bit 26 alone, for resourceType. 0xfffe0080 keeps bit 7 set
            // (OperationResource, omitted here so that its default applies) along with bits 17 to
            // 31, which have no argument. The resourceType elvis still throws missingProperty when
            // its key was absent.
            RecommendPermanent(
                cardId = cardId,
                serviceId = serviceId,
                type = type,
                serviceKey = serviceKey,
                size = size,
                serviceName = serviceName,
                brief = brief,
                menus = menus,
                showPackageName = showPackageName,
                showClassName = showClassName,
                showUrl = showUrl,
                versionCode = versionCode,
                rpkDownloadUrl = rpkDownloadUrl,
                minPlatformVersion = minPlatformVersion,
                name = name,
                pstate = pstate,
                minVersion = minVersion,
                minAndroidApiLevel = minAndroidApiLevel,
                appName = appName,
                sceneId = sceneId,
                sceneName = sceneName,
                cpId = cpId,
                cpName = cpName,
                cardName = cardName,
                scrollFlag = scrollFlag,
                conditionList = conditionList,
                resourceType = resourceType
                    ?: throw Util.missingProperty("resourceType", "resourceType", reader),
                bannerUid = bannerUid,
                deepLink = deepLink,
                coverPicUrl = coverPicUrl,
                coverPicUnfoldUrl = coverPicUnfoldUrl,
                algoTraceId = algoTraceId,
                algoId = algoId,
                exposureNum = exposureNum,
                previewImg = previewImg,
                recallTag = recallTag,
                recallPackageName = recallPackageName,
                recallListIndex = recallListIndex,
                hosBizInfo = hosBizInfo,
                localReqId = localReqId,
                requestId = requestId,
                frequencyCtrlInfoList = frequencyCtrlInfoList,
                deliverType = deliverType,
                exposureEndTime = exposureEndTime,
                qtyCtrlTime = qtyCtrlTime,
                pictureTextExpressAd = pictureTextExpressAd,
                exposureDuration = exposureDuration,
                npsUrl = npsUrl,
            )
        } else {
            // The lookup lists the 49 declared argument types in constructor order, then two Int
            // masks and the marker class. Primitive (Int::class.java, Long::class.java) and boxed
            // (javaObjectType) types must match the declared parameters exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<RecommendPermanent> = this.constructorRef
                ?: RecommendPermanent::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    OperationResource::class.java,
                    String::class.java,
                    Long::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    PictureTextExpressAd::class.java,
                    Int::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments are passed in declared order. Absent ones go in as null or 0, and are
            // replaced by defaults because their mask bits are still set. The null after
            // hosBizInfo fills the OperationResource slot, whose mask1 bit 7 is set, and the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                cardId,
                serviceId,
                type,
                serviceKey,
                size,
                serviceName,
                brief,
                menus,
                showPackageName,
                showClassName,
                showUrl,
                versionCode,
                rpkDownloadUrl,
                minPlatformVersion,
                name,
                pstate,
                minVersion,
                minAndroidApiLevel,
                appName,
                sceneId,
                sceneName,
                cpId,
                cpName,
                cardName,
                scrollFlag,
                conditionList,
                resourceType ?: throw Util.missingProperty("resourceType", "resourceType", reader),
                bannerUid,
                deepLink,
                coverPicUrl,
                coverPicUnfoldUrl,
                algoTraceId,
                algoId,
                exposureNum,
                previewImg,
                recallTag,
                recallPackageName,
                recallListIndex,
                hosBizInfo,
                null,
                localReqId,
                exposureDuration,
                npsUrl,
                requestId,
                frequencyCtrlInfoList,
                deliverType,
                exposureEndTime,
                qtyCtrlTime,
                pictureTextExpressAd,
                mask0,
                mask1,
                null,
            )
        }
        // Applies the properties that sit outside the constructor. Each one keeps the value the
        // constructor gave it unless its key appeared in the JSON.
        val result = constructed.also {
            // The elvis keeps the object's own cardKey when the key was absent; index and the five
            // flags below work the same way.
            it.cardKey = cardKey ?: it.cardKey
            // contentView, distPkgName and viewId are assigned whenever their key appeared, even
            // when the value was null.
            if (contentViewSet) {
                it.contentView = contentView
            }
            if (distPkgNameSet) {
                it.distPkgName = distPkgName
            }
            it.index = index ?: it.index
            it.isAdvertisementAdd = isAdvertisementAdd ?: it.isAdvertisementAdd
            it.isCheckAdRecommendPermanent =
                isCheckAdRecommendPermanent ?: it.isCheckAdRecommendPermanent
            it.isClicked = isClicked ?: it.isClicked
            it.isExposureAdInfo = isExposureAdInfo ?: it.isExposureAdInfo
            it.isRecommendDialogAdd = isRecommendDialogAdd ?: it.isRecommendDialogAdd
            if (viewIdSet) {
                it.viewId = viewId
            }
        }
        return result
    }

    /**
     * Writes every property under its options-table name, in table order, and skips none of them
     * on the write side. The OperationResource constructor argument has no name, so it is never
     * written. Nullable values are passed to their adapters as null; Moshi's JsonWriter drops such
     * a pair unless serializeNulls is on.
     */
    @Suppress("ComplexMethod", "LongMethod", "MaxLineLength")
    override fun toJson(writer: JsonWriter, value: RecommendPermanent?) {
        // A null RecommendPermanent is refused rather than written as a JSON null. Callers that
        // need nulls wrap the adapter with nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The name/value calls below must alternate, since each writer.name needs exactly one
        // value before the next name.
        writer.beginObject()
        writer.name("cardId")
        nullableStringAdapter.toJson(writer, value.cardId)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value.serviceKey)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value.size)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value.brief)
        writer.name("menus")
        nullableListOfRecommendPermanentMenusAdapter.toJson(writer, value.menus)
        writer.name("showPackageName")
        nullableStringAdapter.toJson(writer, value.showPackageName)
        writer.name("showClassName")
        nullableStringAdapter.toJson(writer, value.showClassName)
        writer.name("showUrl")
        nullableStringAdapter.toJson(writer, value.showUrl)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value.versionCode)
        writer.name("rpkDownloadUrl")
        nullableStringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("pstate")
        nullableStringAdapter.toJson(writer, value.pstate)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value.minVersion)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("sceneId")
        nullableIntAdapter.toJson(writer, value.sceneId)
        writer.name("sceneName")
        nullableStringAdapter.toJson(writer, value.sceneName)
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, value.cpId)
        writer.name("cpName")
        nullableStringAdapter.toJson(writer, value.cpName)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, value.cardName)
        writer.name("scrollFlag")
        nullableIntAdapter.toJson(writer, value.scrollFlag)
        writer.name("conditionList")
        nullableListOfRecommendPermanentConditionAdapter.toJson(writer, value.conditionList)
        writer.name("resourceType")
        // Written with the non-null String adapter, whose JsonAdapter<String> type means
        // value.resourceType can't be null here.
        stringAdapter.toJson(writer, value.resourceType)
        writer.name("bannerUid")
        nullableStringAdapter.toJson(writer, value.bannerUid)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("coverPicUrl")
        nullableStringAdapter.toJson(writer, value.coverPicUrl)
        writer.name("coverPicUnfoldUrl")
        nullableStringAdapter.toJson(writer, value.coverPicUnfoldUrl)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value.algoTraceId)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value.algoId)
        writer.name("exposureNum")
        // exposureNum and exposureDuration are always written as numbers, including a default that
        // came from an absent key on read.
        intAdapter.toJson(writer, value.exposureNum)
        writer.name("previewImg")
        nullableStringAdapter.toJson(writer, value.previewImg)
        writer.name("recallTag")
        nullableStringAdapter.toJson(writer, value.recallTag)
        writer.name("recallPackageName")
        nullableStringAdapter.toJson(writer, value.recallPackageName)
        writer.name("recallListIndex")
        nullableIntAdapter.toJson(writer, value.recallListIndex)
        writer.name("hosBizInfo")
        nullableStringAdapter.toJson(writer, value.hosBizInfo)
        // localReqId comes right after hosBizInfo; nothing is written for the OperationResource
        // argument that sits between them in the constructor.
        writer.name("localReqId")
        nullableStringAdapter.toJson(writer, value.localReqId)
        writer.name("exposureDuration")
        longAdapter.toJson(writer, value.exposureDuration)
        writer.name("npsUrl")
        nullableStringAdapter.toJson(writer, value.npsUrl)
        writer.name("requestId")
        nullableStringAdapter.toJson(writer, value.requestId)
        writer.name("frequencyCtrlInfoList")
        nullableListOfFrequencyCtrlInfoAdapter.toJson(writer, value.frequencyCtrlInfoList)
        writer.name("deliverType")
        nullableStringAdapter.toJson(writer, value.deliverType)
        writer.name("exposureEndTime")
        nullableLongAdapter.toJson(writer, value.exposureEndTime)
        writer.name("qtyCtrlTime")
        nullableLongAdapter.toJson(writer, value.qtyCtrlTime)
        writer.name("pictureTextExpressAd")
        nullablePictureTextExpressAdAdapter.toJson(writer, value.pictureTextExpressAd)
        writer.name("cardKey")
        // cardKey uses the non-null adapter, so a value is always present.
        stringAdapter.toJson(writer, value.cardKey)
        writer.name("contentView")
        nullableViewAdapter.toJson(writer, value.contentView)
        writer.name("distPkgName")
        nullableStringAdapter.toJson(writer, value.distPkgName)
        writer.name("index")
        // index goes through the primitive int adapter, so it is always written as a number.
        intAdapter.toJson(writer, value.index)
        writer.name("isAdvertisementAdd")
        booleanAdapter.toJson(writer, value.isAdvertisementAdd)
        writer.name("isCheckAdRecommendPermanent")
        booleanAdapter.toJson(writer, value.isCheckAdRecommendPermanent)
        writer.name("isClicked")
        booleanAdapter.toJson(writer, value.isClicked)
        writer.name("isExposureAdInfo")
        booleanAdapter.toJson(writer, value.isExposureAdInfo)
        writer.name("isRecommendDialogAdd")
        booleanAdapter.toJson(writer, value.isRecommendDialogAdd)
        writer.name("viewId")
        nullableStringAdapter.toJson(writer, value.viewId)
        // Closes the object opened at the start; it pairs with beginObject.
        writer.endObject()
    }
}
