/*
 * Reads and writes Permanent values as flat JSON objects through Moshi, handing each field's value
 * to a child adapter that is resolved once in the constructor. Reading matches each key against a
 * fixed name table and keeps the value in a local. It records which constructor parameters were
 * supplied by clearing bits in two 32-bit masks. If every constructor-backed key was present, the
 * constructor is called directly; otherwise a reflective default-argument constructor is looked up
 * once, cached, and given the masks so that absent parameters take their declared defaults. Eight
 * more keys are then assigned as properties on the built object, and writing emits every key in
 * the order of the name table.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.hos.api.operation.OperationResource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the cached reflective constructor, the adapter keeps no state between calls. The
 * Moshi instance is used only while constructing, to resolve the child adapters.
 */
class PermanentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Permanent>() {
    /**
     * Name table for selectName: the position of each key is the index matched by the when
     * branches in fromJson, so inserting, removing or reordering an entry shifts every later
     * branch and its mask bit. Indices 0–31 map to mask0 bits 0–31, indices 32–35 map to mask1
     * bits 0–3, and indices 36–58 map to mask1 bits 5–27. Indices 59–66 are property-only keys
     * with no mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId", "serviceId", "cardUid", "serviceUid", "type", "serviceKey", "size", "serviceName",
        "brief", "needLogin", "skipUrls", "menus", "showImgUrl", "showPackageName", "showClassName",
        "showUrl", "versionCode", "rpkDownloadUrl", "minPlatformVersion", "name", "pstate",
        "isAllowUpdate", "fingerPrint", "minVersion", "minAndroidApiLevel", "appName", "operateDesc",
        "operateTime", "cardIndex", "cardName", "scrollFlag", "cardSource", "recallTag",
        "recallPackageName", "recallListIndex", "hosBizInfo", "classifyInfo", "operateCardIds",
        "cardGroupId", "cardSetId", "cardSetStatus", "opShielded", "isEmptyCardSet", "isAnchorCard",
        "reportInfo", "exposureNum", "clickNum", "isPermanentCard", "cardSetCardIds",
        "exposureAndClickTime", "exposureTime", "commercial", "stick", "commercialWeight",
        "frequencyCtrlInfoList", "newCardAnimationEnabled", "weight", "originalCardSetCardIds",
        "abtestExpRule", "cardKey", "distPkgName", "index", "isFrequencyControl",
        "isRecommendDialogAdd", "isValidCard", "uniqueCardKey", "viewId"
    )

    /**
     * Shared by every nullable String key, not only cardId; the third argument only names the
     * field when Moshi reports a lookup error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cardId"
    )

    /**
     * A parameterized List type, so Moshi resolves an element adapter for PermanentSkipUrls and
     * reads the whole JSON array in one call.
     */
    private val skipUrlsAdapter: JsonAdapter<List<PermanentSkipUrls>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PermanentSkipUrls::class.java),
        emptySet(),
        "skipUrls"
    )

    /**
     * Same list handling as skipUrlsAdapter, with PermanentMenus elements.
     */
    private val menusAdapter: JsonAdapter<List<PermanentMenus>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PermanentMenus::class.java),
        emptySet(),
        "menus"
    )

    /**
     * Uses the boxed Long type so a value can stay null when absent; shared by operateTime,
     * exposureAndClickTime and exposureTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "operateTime"
    )

    /**
     * Boxed Int shared by ten keys: cardIndex, scrollFlag, cardSource, recallListIndex,
     * cardSetStatus, opShielded, isEmptyCardSet, isAnchorCard, exposureNum and clickNum.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "cardIndex"
    )

    /**
     * Shared by operateCardIds, cardSetCardIds and originalCardSetCardIds.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "operateCardIds"
    )

    /**
     * Boxed Boolean, used for the constructor key isPermanentCard and also for the nullable
     * isValidCard property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isPermanentCard"
    )

    /**
     * List of PermanentFreqCtrl, used only for frequencyCtrlInfoList.
     */
    private val freqCtrlListAdapter: JsonAdapter<List<PermanentFreqCtrl>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PermanentFreqCtrl::class.java),
        emptySet(),
        "frequencyCtrlInfoList"
    )

    /**
     * Reads and writes the nested abtestExpRule object as a whole, through its own adapter.
     */
    private val abTestExpRuleAdapter: JsonAdapter<PermanentAbTestExpRule> = moshi.adapter(
        PermanentAbTestExpRule::class.java,
        emptySet(),
        "abtestExpRule"
    )

    /**
     * Used for cardKey and uniqueCardKey, the two String keys whose null result is rejected in
     * fromJson instead of being stored.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cardKey"
    )

    /**
     * Primitive int type, used only for index; in fromJson it is paired with a null check, so the
     * index local is never assigned null.
     */
    private val primitiveIntAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "index"
    )

    /**
     * Primitive boolean type, used for isFrequencyControl and isRecommendDialogAdd, both guarded
     * against null in fromJson.
     */
    private val primitiveBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isFrequencyControl"
    )

    @Volatile
    private var constructorRef: Constructor<Permanent>? = null

    /**
     * Each recognised key overwrites its local and clears its mask bit, so a duplicated key keeps
     * its last value; unknown keys are skipped. An absent key leaves its local null, so presence
     * is tracked by masks and flags, not by null checks. Util.unexpectedNull is thrown when any of
     * the five required keys reads as null.
     */
    override fun fromJson(reader: JsonReader): Permanent {
        var cardId: String? = null
        var serviceId: String? = null
        var cardUid: String? = null
        var serviceUid: String? = null
        var type: String? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var needLogin: String? = null
        var skipUrls: List<PermanentSkipUrls>? = null
        var menus: List<PermanentMenus>? = null
        var showImgUrl: String? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        var rpkDownloadUrl: String? = null
        var minPlatformVersion: String? = null
        var name: String? = null
        var pstate: String? = null
        var isAllowUpdate: String? = null
        var fingerPrint: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var appName: String? = null
        var operateDesc: String? = null
        var operateTime: Long? = null
        var cardIndex: Int? = null
        var cardName: String? = null
        var scrollFlag: Int? = null
        var cardSource: Int? = null
        var recallTag: String? = null
        var recallPackageName: String? = null
        var recallListIndex: Int? = null
        var hosBizInfo: String? = null
        var classifyInfo: String? = null
        var operateCardIds: List<String>? = null
        var cardGroupId: String? = null
        var cardSetId: String? = null
        var cardSetStatus: Int? = null
        var opShielded: Int? = null
        var isEmptyCardSet: Int? = null
        var isAnchorCard: Int? = null
        var reportInfo: String? = null
        var exposureNum: Int? = null
        var clickNum: Int? = null
        var isPermanentCard: Boolean? = null
        var cardSetCardIds: List<String>? = null
        var exposureAndClickTime: Long? = null
        var exposureTime: Long? = null
        var commercial: String? = null
        var stick: String? = null
        var commercialWeight: String? = null
        var frequencyCtrlInfoList: List<PermanentFreqCtrl>? = null
        var newCardAnimationEnabled: String? = null
        var weight: String? = null
        var originalCardSetCardIds: List<String>? = null
        var abtestExpRule: PermanentAbTestExpRule? = null
        var cardKey: String? = null
        var distPkgName: String? = null
        // distPkgName may legitimately be null, so a null local cannot tell an absent key from an
        // explicit null. This flag lets an explicit null still replace the property's initial
        // value.
        var distPkgNameSet = false
        var index: Int? = null
        var isFrequencyControl: Boolean? = null
        var isRecommendDialogAdd: Boolean? = null
        var isValidCard: Boolean? = null
        // Same presence rule as distPkgNameSet, applied to isValidCard.
        var isValidCardSet = false
        var uniqueCardKey: String? = null
        var viewId: String? = null
        // Same presence rule, applied to viewId.
        var viewIdSet = false

        // Every bit starts set, meaning "not supplied", and each read clears one bit. For example,
        // reading only cardId gives mask0 = -1 and (1 shl 0).inv() = 0xFFFFFFFE. That is nonzero,
        // so construction takes the reflective path.
        var mask0 = -1
        var mask1 = -1

        // selectName returns the key's index in options, or -1 for a name that is not in the
        // table.
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers must stay in step with the positions in options; each branch uses the
            // child adapter that matches the constructor parameter's type.
            when (reader.selectName(options)) {
                0 -> {
                    cardId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv() // 清除对应 mask 位
                }
                1 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    cardUid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    serviceUid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    serviceKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    size = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    serviceName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    brief = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    needLogin = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    skipUrls = skipUrlsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    menus = menusAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    showImgUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    showPackageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    showClassName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    showUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    versionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    rpkDownloadUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    pstate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    isAllowUpdate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    fingerPrint = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    minVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    operateDesc = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    operateTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    cardIndex = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    cardName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    scrollFlag = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                31 -> {
                    cardSource = integerAdapter.fromJson(reader)
                    // For bit 31, 1 shl 31 is Int.MIN_VALUE, whose inverse 0x7FFFFFFF still clears
                    // only the top bit of mask0.
                    mask0 = mask0 and (1 shl 31).inv()
                }

                // From index 32 on, the second mask is used, starting again at bit 0.
                32 -> {
                    recallTag = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 0).inv()
                }
                33 -> {
                    recallPackageName = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 1).inv()
                }
                34 -> {
                    recallListIndex = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                35 -> {
                    hosBizInfo = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
                // Skips mask1 bit 4, which belongs to the OperationResource constructor parameter
                // between hosBizInfo and classifyInfo; that parameter has no JSON key. For
                // example, classifyInfo clears bit 5: mask1 = -1 and 0x20.inv() = 0xFFFFFFDF.
                36 -> {
                    classifyInfo = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 5).inv()
                }
                37 -> {
                    operateCardIds = stringListAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 6).inv()
                }
                38 -> {
                    cardGroupId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 7).inv()
                }
                39 -> {
                    cardSetId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 8).inv()
                }
                40 -> {
                    cardSetStatus = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 9).inv()
                }
                41 -> {
                    opShielded = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 10).inv()
                }
                42 -> {
                    isEmptyCardSet = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 11).inv()
                }
                43 -> {
                    isAnchorCard = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 12).inv()
                }
                44 -> {
                    reportInfo = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 13).inv()
                }
                45 -> {
                    exposureNum = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 14).inv()
                }
                46 -> {
                    clickNum = integerAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 15).inv()
                }
                47 -> {
                    isPermanentCard = booleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 16).inv()
                }
                48 -> {
                    cardSetCardIds = stringListAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 17).inv()
                }
                49 -> {
                    exposureAndClickTime = longAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 18).inv()
                }
                50 -> {
                    exposureTime = longAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 19).inv()
                }
                51 -> {
                    commercial = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 20).inv()
                }
                52 -> {
                    stick = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 21).inv()
                }
                53 -> {
                    commercialWeight = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 22).inv()
                }
                54 -> {
                    frequencyCtrlInfoList = freqCtrlListAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 23).inv()
                }
                55 -> {
                    newCardAnimationEnabled = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 24).inv()
                }
                56 -> {
                    weight = stringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 25).inv()
                }
                57 -> {
                    originalCardSetCardIds = stringListAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 26).inv()
                }
                58 -> {
                    abtestExpRule = abTestExpRuleAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 27).inv()
                }

                // Keys from index 59 on are not constructor parameters and touch no mask; they are
                // copied onto the built object after construction. A null result raises an error
                // that names the key and the reader's path.
                59 -> {
                    cardKey = requiredStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardKey", "cardKey", reader)
                }
                // Nullable property: the flag marks presence so that a JSON null is still assigned
                // later.
                60 -> {
                    distPkgName = stringAdapter.fromJson(reader)
                    distPkgNameSet = true
                }
                // Required primitive-backed value: a null result stops parsing with an exception
                // instead of being stored.
                61 -> {
                    index = primitiveIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("index", "index", reader)
                }
                62 -> {
                    isFrequencyControl = primitiveBooleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isFrequencyControl",
                            "isFrequencyControl",
                            reader
                        )
                }
                63 -> {
                    isRecommendDialogAdd = primitiveBooleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isRecommendDialogAdd",
                            "isRecommendDialogAdd",
                            reader
                        )
                }
                // Uses the boxed Boolean adapter, so null is accepted, and its presence is
                // recorded in isValidCardSet.
                64 -> {
                    isValidCard = booleanAdapter.fromJson(reader)
                    isValidCardSet = true
                }
                65 -> {
                    uniqueCardKey = requiredStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uniqueCardKey", "uniqueCardKey", reader)
                }
                66 -> {
                    viewId = stringAdapter.fromJson(reader)
                    viewIdSet = true
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Reading must finish before construction so that the masks
        // reflect the whole object.
        reader.endObject()

        // mask1 第 4 位对应 OperationResource 参数，始终使用默认值
        val result: Permanent = if (mask0 == 0 && mask1 == 0xf0000010.toInt()) {
            // Fast path, taken only when mask0 is 0 and mask1 is 0xf0000010. Bits 4 and 28–31 are
            // then the only bits still set: bit 4 for the OperationResource parameter, which is
            // never read, and bits 28–31 because mask1 uses only 28 bits. The primary constructor
            // is called without that parameter, so it takes its declared default.
            Permanent(
                cardId = cardId,
                serviceId = serviceId,
                cardUid = cardUid,
                serviceUid = serviceUid,
                type = type,
                serviceKey = serviceKey,
                size = size,
                serviceName = serviceName,
                brief = brief,
                needLogin = needLogin,
                skipUrls = skipUrls,
                menus = menus,
                showImgUrl = showImgUrl,
                showPackageName = showPackageName,
                showClassName = showClassName,
                showUrl = showUrl,
                versionCode = versionCode,
                rpkDownloadUrl = rpkDownloadUrl,
                minPlatformVersion = minPlatformVersion,
                name = name,
                pstate = pstate,
                isAllowUpdate = isAllowUpdate,
                fingerPrint = fingerPrint,
                minVersion = minVersion,
                minAndroidApiLevel = minAndroidApiLevel,
                appName = appName,
                operateDesc = operateDesc,
                operateTime = operateTime,
                cardIndex = cardIndex,
                cardName = cardName,
                scrollFlag = scrollFlag,
                cardSource = cardSource,
                recallTag = recallTag,
                recallPackageName = recallPackageName,
                recallListIndex = recallListIndex,
                hosBizInfo = hosBizInfo,
                classifyInfo = classifyInfo,
                operateCardIds = operateCardIds,
                cardGroupId = cardGroupId,
                cardSetId = cardSetId,
                cardSetStatus = cardSetStatus,
                opShielded = opShielded,
                isEmptyCardSet = isEmptyCardSet,
                isAnchorCard = isAnchorCard,
                reportInfo = reportInfo,
                exposureNum = exposureNum,
                clickNum = clickNum,
                isPermanentCard = isPermanentCard,
                cardSetCardIds = cardSetCardIds,
                exposureAndClickTime = exposureAndClickTime,
                exposureTime = exposureTime,
                commercial = commercial,
                stick = stick,
                commercialWeight = commercialWeight,
                frequencyCtrlInfoList = frequencyCtrlInfoList,
                newCardAnimationEnabled = newCardAnimationEnabled,
                weight = weight,
                originalCardSetCardIds = originalCardSetCardIds,
                abtestExpRule = abtestExpRule
            )
        } else {
            // Slow path, taken when any constructor key was missing. The parameter types must
            // match Permanent's default-argument constructor exactly: the 60 declared parameters
            // in order, then two primitive ints for the masks, then the DEFAULT_CONSTRUCTOR_MARKER
            // type. A mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<Permanent> = this.constructorRef
                ?: Permanent::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, List::class.java, List::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Long::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    OperationResource::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Boolean::class.javaObjectType, List::class.java, Long::class.javaObjectType,
                    Long::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, List::class.java, String::class.java, String::class.java,
                    List::class.java, PermanentAbTestExpRule::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Stores the constructor that was found, so later reads skip the reflective
                    // search.
                    this.constructorRef = it
                }
            // Arguments follow the declared parameter order. Any parameter whose mask bit is still
            // set ignores its argument and takes its default; this includes the null in the
            // OperationResource slot, since mask1 bit 4 is never cleared. The trailing null fills
            // the marker slot.
            localConstructor.newInstance(
                cardId, serviceId, cardUid, serviceUid,
                type, serviceKey, size, serviceName,
                brief, needLogin, skipUrls, menus,
                showImgUrl, showPackageName, showClassName, showUrl,
                versionCode, rpkDownloadUrl, minPlatformVersion, name,
                pstate, isAllowUpdate, fingerPrint, minVersion,
                minAndroidApiLevel, appName, operateDesc, operateTime,
                cardIndex, cardName, scrollFlag, cardSource,
                recallTag, recallPackageName, recallListIndex, hosBizInfo,
                null, classifyInfo, operateCardIds, cardGroupId,
                cardSetId, cardSetStatus, opShielded, isEmptyCardSet,
                isAnchorCard, reportInfo, exposureNum, clickNum,
                isPermanentCard, cardSetCardIds, exposureAndClickTime, exposureTime,
                commercial, stick, commercialWeight, frequencyCtrlInfoList,
                newCardAnimationEnabled, weight, originalCardSetCardIds, abtestExpRule,
                mask0, mask1, null
            )
        }

        // Required key: when it is absent the local is null and the value set by the constructor
        // is kept; when present it overwrites that value.
        result.cardKey = cardKey ?: result.cardKey

        // Assigned even when the JSON value was null, because presence, not the value, decides.
        if (distPkgNameSet) {
            result.distPkgName = distPkgName
        }

        // Same keep-unless-read rule for the three primitive-backed properties.
        result.index = index ?: result.index
        result.isFrequencyControl = isFrequencyControl ?: result.isFrequencyControl
        result.isRecommendDialogAdd = isRecommendDialogAdd ?: result.isRecommendDialogAdd

        // isValidCard is nullable, so presence decides, as for distPkgName.
        if (isValidCardSet) {
            result.isValidCard = isValidCard
        }

        // Same keep-unless-read rule as cardKey.
        result.uniqueCardKey = uniqueCardKey ?: result.uniqueCardKey

        // Same presence rule, applied to viewId.
        if (viewIdSet) {
            result.viewId = viewId
        }

        // Returns a new object; nothing read here is kept on the adapter except the cached
        // constructor.
        return result
    }

    /**
     * Writes the keys in options order, so reading the output back selects each index in turn.
     * OperationResource has no key and is not written. For null values the nullable child adapters
     * emit a JSON null, which the writer drops or keeps according to its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Permanent?) {
        // A null Permanent cannot be written by this adapter itself; the message points to
        // nullSafe(), which wraps the adapter so it writes a JSON null instead.
        val value: Permanent = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cardId")
        this.stringAdapter.toJson(writer, value.cardId)
        writer.name("serviceId")
        this.stringAdapter.toJson(writer, value.serviceId)
        writer.name("cardUid")
        this.stringAdapter.toJson(writer, value.cardUid)
        writer.name("serviceUid")
        this.stringAdapter.toJson(writer, value.serviceUid)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("serviceKey")
        this.stringAdapter.toJson(writer, value.serviceKey)
        writer.name("size")
        this.stringAdapter.toJson(writer, value.size)
        writer.name("serviceName")
        this.stringAdapter.toJson(writer, value.serviceName)
        writer.name("brief")
        this.stringAdapter.toJson(writer, value.brief)
        writer.name("needLogin")
        this.stringAdapter.toJson(writer, value.needLogin)
        writer.name("skipUrls")
        this.skipUrlsAdapter.toJson(writer, value.skipUrls)
        writer.name("menus")
        this.menusAdapter.toJson(writer, value.menus)
        writer.name("showImgUrl")
        this.stringAdapter.toJson(writer, value.showImgUrl)
        writer.name("showPackageName")
        this.stringAdapter.toJson(writer, value.showPackageName)
        writer.name("showClassName")
        this.stringAdapter.toJson(writer, value.showClassName)
        writer.name("showUrl")
        this.stringAdapter.toJson(writer, value.showUrl)
        writer.name("versionCode")
        this.stringAdapter.toJson(writer, value.versionCode)
        writer.name("rpkDownloadUrl")
        this.stringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("minPlatformVersion")
        this.stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("pstate")
        this.stringAdapter.toJson(writer, value.pstate)
        writer.name("isAllowUpdate")
        this.stringAdapter.toJson(writer, value.isAllowUpdate)
        writer.name("fingerPrint")
        this.stringAdapter.toJson(writer, value.fingerPrint)
        writer.name("minVersion")
        this.stringAdapter.toJson(writer, value.minVersion)
        writer.name("minAndroidApiLevel")
        this.stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("appName")
        this.stringAdapter.toJson(writer, value.appName)
        writer.name("operateDesc")
        this.stringAdapter.toJson(writer, value.operateDesc)
        writer.name("operateTime")
        this.longAdapter.toJson(writer, value.operateTime)
        writer.name("cardIndex")
        this.integerAdapter.toJson(writer, value.cardIndex)
        writer.name("cardName")
        this.stringAdapter.toJson(writer, value.cardName)
        writer.name("scrollFlag")
        this.integerAdapter.toJson(writer, value.scrollFlag)
        writer.name("cardSource")
        this.integerAdapter.toJson(writer, value.cardSource)
        writer.name("recallTag")
        this.stringAdapter.toJson(writer, value.recallTag)
        writer.name("recallPackageName")
        this.stringAdapter.toJson(writer, value.recallPackageName)
        writer.name("recallListIndex")
        this.integerAdapter.toJson(writer, value.recallListIndex)
        writer.name("hosBizInfo")
        this.stringAdapter.toJson(writer, value.hosBizInfo)
        writer.name("classifyInfo")
        this.stringAdapter.toJson(writer, value.classifyInfo)
        writer.name("operateCardIds")
        this.stringListAdapter.toJson(writer, value.operateCardIds)
        writer.name("cardGroupId")
        this.stringAdapter.toJson(writer, value.cardGroupId)
        writer.name("cardSetId")
        this.stringAdapter.toJson(writer, value.cardSetId)
        writer.name("cardSetStatus")
        this.integerAdapter.toJson(writer, value.cardSetStatus)
        writer.name("opShielded")
        this.integerAdapter.toJson(writer, value.opShielded)
        writer.name("isEmptyCardSet")
        this.integerAdapter.toJson(writer, value.isEmptyCardSet)
        writer.name("isAnchorCard")
        this.integerAdapter.toJson(writer, value.isAnchorCard)
        writer.name("reportInfo")
        this.stringAdapter.toJson(writer, value.reportInfo)
        writer.name("exposureNum")
        this.integerAdapter.toJson(writer, value.exposureNum)
        writer.name("clickNum")
        this.integerAdapter.toJson(writer, value.clickNum)
        writer.name("isPermanentCard")
        this.booleanAdapter.toJson(writer, value.isPermanentCard)
        writer.name("cardSetCardIds")
        this.stringListAdapter.toJson(writer, value.cardSetCardIds)
        writer.name("exposureAndClickTime")
        this.longAdapter.toJson(writer, value.exposureAndClickTime)
        writer.name("exposureTime")
        this.longAdapter.toJson(writer, value.exposureTime)
        writer.name("commercial")
        this.stringAdapter.toJson(writer, value.commercial)
        writer.name("stick")
        this.stringAdapter.toJson(writer, value.stick)
        writer.name("commercialWeight")
        this.stringAdapter.toJson(writer, value.commercialWeight)
        writer.name("frequencyCtrlInfoList")
        this.freqCtrlListAdapter.toJson(writer, value.frequencyCtrlInfoList)
        writer.name("newCardAnimationEnabled")
        this.stringAdapter.toJson(writer, value.newCardAnimationEnabled)
        writer.name("weight")
        this.stringAdapter.toJson(writer, value.weight)
        writer.name("originalCardSetCardIds")
        this.stringListAdapter.toJson(writer, value.originalCardSetCardIds)
        writer.name("abtestExpRule")
        this.abTestExpRuleAdapter.toJson(writer, value.abtestExpRule)
        // The property-only values follow the constructor-backed ones, matching indices 59–66 in
        // the name table.
        writer.name("cardKey")
        this.requiredStringAdapter.toJson(writer, value.cardKey)
        writer.name("distPkgName")
        this.stringAdapter.toJson(writer, value.distPkgName)
        writer.name("index")
        this.primitiveIntAdapter.toJson(writer, value.index)
        writer.name("isFrequencyControl")
        this.primitiveBooleanAdapter.toJson(writer, value.isFrequencyControl)
        writer.name("isRecommendDialogAdd")
        this.primitiveBooleanAdapter.toJson(writer, value.isRecommendDialogAdd)
        writer.name("isValidCard")
        this.booleanAdapter.toJson(writer, value.isValidCard)
        writer.name("uniqueCardKey")
        this.requiredStringAdapter.toJson(writer, value.uniqueCardKey)
        writer.name("viewId")
        this.stringAdapter.toJson(writer, value.viewId)
        writer.endObject()
    }

    /**
     * Returns a fixed label for logs and debugging; it carries no per-instance state.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Permanent)"
    }
}
