/*
 * Converts a Permanent between its JSON object form and a Kotlin instance using Moshi. Reading
 * matches each key against a fixed name table and decodes its value with one of a few shared type
 * adapters. It records in two bitmasks which constructor parameters were supplied, then builds the
 * object with a direct constructor call or, when some parameters were absent, through a reflected
 * default-argument constructor that is looked up once and cached. Four more properties, plus two
 * flagged nullable ones, are assigned after construction. Writing emits every property in the same
 * order as the name table.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.hos.api.operation.OperationResource
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * description ：Permanent
 */
class PermanentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Permanent>() {
    /**
     * Key table for selectName. The position of each name is the case number in fromJson's when,
     * so inserting, removing or reordering a name means renumbering those cases and the mask bits
     * they clear. Keys match exactly, so "pstate" maps to the pState local.
     */
    private val options: Options =
        Options.of(
            "cardId",
            "serviceId",
            "type",
            "serviceKey",
            "size",
            "serviceName",
            "brief",
            "needLogin",
            "skipUrls",
            "menus",
            "showImgUrl",
            "showPackageName",
            "showClassName",
            "showUrl",
            "versionCode",
            "rpkDownloadUrl",
            "minPlatformVersion",
            "name",
            "pstate",
            "isAllowUpdate",
            "fingerPrint",
            "minVersion",
            "minAndroidApiLevel",
            "appName",
            "operateDesc",
            "operateTime",
            "cardIndex",
            "cardName",
            "scrollFlag",
            "cardSource",
            "recallTag",
            "recallPackageName",
            "recallListIndex",
            "hosBizInfo",
            "classifyInfo",
            "cardKey",
            "distPkgName",
            "index",
            "isAdvertisementAdd",
            "isRecommendDialogAdd",
            "viewId",
        )

    /**
     * Non-null string adapter shared by cardId and cardKey. Both reading branches turn a JSON null
     * into unexpectedNull instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cardId",
    )

    /**
     * Shared by every optional String property, not only serviceId. A JSON null decodes to null
     * and, for constructor parameters, still counts as supplied.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serviceId",
    )

    /**
     * Built with Types.newParameterizedType so Moshi sees the PermanentSkipUrls element type
     * despite erasure. A null list is allowed.
     */
    private val nullableListOfPermanentSkipUrlsAdapter: JsonAdapter<List<PermanentSkipUrls>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PermanentSkipUrls::class.java,
            ),
            emptySet(),
            "skipUrls",
        )

    /**
     * Same parameterized-list construction for menus, with PermanentMenus elements and null
     * allowed.
     */
    private val nullableListOfPermanentMenusAdapter: JsonAdapter<List<PermanentMenus>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PermanentMenus::class.java,
            ),
            emptySet(),
            "menus",
        )

    /**
     * Uses the boxed Long type (javaObjectType) so operateTime can decode to null and be passed to
     * the constructor's Long parameter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "operateTime",
    )

    /**
     * Boxed Int adapter shared by cardIndex, scrollFlag, cardSource and recallListIndex, all of
     * which accept null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "cardIndex",
    )

    /**
     * Holds the reflected default-argument constructor. It is looked up on the first read that
     * misses an optional parameter and reused afterwards. It is volatile so a reference stored by
     * one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<Permanent>? = null

    /**
     * Primitive int adapter for index. A JSON null is rejected in fromJson rather than stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "index",
    )

    /**
     * Primitive boolean adapter shared by isAdvertisementAdd and isRecommendDialogAdd. Nulls are
     * rejected the same way as for index.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isAdvertisementAdd",
    )

    /**
     * Returns a fixed label for debugging. The 31 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Permanent").append(')')
    }

    /**
     * Reads one JSON object into a Permanent. Keys may come in any order and may repeat; when a
     * key repeats, the last value wins. cardId is the only key whose absence fails the read
     * (missingProperty). cardId, cardKey, index and both boolean flags reject an explicit null
     * (unexpectedNull). Any other missing key leaves the property at the value Permanent gives it.
     */
    override fun fromJson(reader: JsonReader): Permanent {
        reader.beginObject()
        var cardId: String? = null
        var serviceId: String? = null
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
        var pState: String? = null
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
        var cardKey: String? = null
        // distPkgName and viewId are nullable post-construction properties. A separate flag is
        // needed to tell an explicit JSON null (assign null) from an absent key (keep the
        // instance's value).
        var distPkgNameSet = false
        var distPkgName: String? = null
        var index: Int? = null
        var isAdvertisementAdd: Boolean? = null
        var isRecommendDialogAdd: Boolean? = null
        var viewIdSet = false
        var viewId: String? = null
        // Holds one bit per constructor parameter, all set at the start. Bit n of mask0 is
        // parameter n, and bit n of mask1 is parameter 32+n. A branch clears its bit when the key
        // is read, even if the value is null, so the constructor uses the parsed value rather than
        // its default. Bit 0 of mask0 (cardId) is never cleared.
        var mask0 = -1
        var mask1 = -1
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a key not in the table.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // an unknown key does not derail the rest of the parse.
                    reader.skipValue()
                }

                // cardId is required. A JSON null throws here, and an absent key throws later when
                // the object is built. This case clears no mask bit.
                0 -> {
                    cardId =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "cardId",
                            "cardId",
                            reader,
                        )
                }

                1 -> {
                    serviceId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1: -1 and 0xFFFFFFFD gives 0xFFFFFFFD. Each following case up to
                    // 31 clears the bit equal to its case number.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    needLogin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    skipUrls = nullableListOfPermanentSkipUrlsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    menus = nullableListOfPermanentMenusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    showImgUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    showPackageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    showClassName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    showUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    // From bit 14 on, the masks are written as negated hex. For example, -0x4001
                    // equals 0xFFFFBFFF, the same pattern with only bit 14 cleared.
                    mask0 = mask0 and -0x4001
                }

                15 -> {
                    rpkDownloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x8001
                }

                16 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x10001
                }

                17 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x20001
                }

                18 -> {
                    pState = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x40001
                }

                19 -> {
                    isAllowUpdate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x80001
                }

                20 -> {
                    fingerPrint = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x100001
                }

                21 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x200001
                }

                22 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x400001
                }

                23 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x800001
                }

                24 -> {
                    operateDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x1000001
                }

                25 -> {
                    operateTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and -0x2000001
                }

                26 -> {
                    cardIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -0x4000001
                }

                27 -> {
                    cardName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x8000001
                }

                28 -> {
                    scrollFlag = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -0x10000001
                }

                29 -> {
                    cardSource = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -0x20000001
                }

                30 -> {
                    recallTag = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x40000001
                }

                31 -> {
                    recallPackageName = nullableStringAdapter.fromJson(reader)
                    // 0x7FFFFFFF clears bit 31, the sign bit, which completes mask0's 32 bits.
                    // Parameters 32 and later use mask1.
                    mask0 = mask0 and 0x7FFFFFFF
                }

                32 -> {
                    recallListIndex = nullableIntAdapter.fromJson(reader)
                    // recallListIndex is constructor parameter 32, so it clears bit 0 of mask1.
                    mask1 = mask1 and 0xFFFFFFFE.toInt()
                }

                33 -> {
                    hosBizInfo = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }

                34 -> {
                    classifyInfo = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, not bit 2. Bit 2 belongs to parameter 34, an OperationResource
                    // that no key fills, so that bit stays set and the parameter always takes its
                    // default.
                    mask1 = mask1 and 0xFFFFFFF7.toInt()
                }

                35 -> {
                    // cardKey is not a constructor parameter. It is assigned after construction
                    // and clears no bit.
                    cardKey =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "cardKey",
                            "cardKey",
                            reader,
                        )
                }

                36 -> {
                    distPkgName = nullableStringAdapter.fromJson(reader)
                    // Marks the key as seen, so an explicit null still overwrites the instance's
                    // value after construction.
                    distPkgNameSet = true
                }

                37 -> {
                    // index is assigned after construction. A missing key keeps Permanent's own
                    // value, while a JSON null throws here.
                    index =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "index",
                            "index",
                            reader,
                        )
                }

                38 -> {
                    // Both boolean flags reject null like index and are likewise applied only
                    // after the object exists.
                    isAdvertisementAdd =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "isAdvertisementAdd",
                            "isAdvertisementAdd",
                            reader,
                        )
                }

                39 -> {
                    isRecommendDialogAdd =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "isRecommendDialogAdd",
                            "isRecommendDialogAdd",
                            reader,
                        )
                }

                40 -> {
                    viewId = nullableStringAdapter.fromJson(reader)
                    // Uses the same seen-flag scheme as distPkgName, so viewId can be explicitly
                    // set to null.
                    viewIdSet = true
                }
            }
        }
        // endObject consumes the closing brace before any missing-property check runs, so a
        // malformed object fails here first.
        reader.endObject()
        // Takes the fast path only when every optional constructor parameter was present. mask0 ==
        // 1 leaves just cardId's bit set, and mask1 == 0xFFFFFFF4 has bits 0, 1 and 3 cleared with
        // bit 2 still set. For example, JSON without serviceId leaves bit 1 set, so mask0 is 3 and
        // the reflective path is taken.
        if (mask0 == 0x00000001 && mask1 == 0xFFFFFFF4.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Permanent(
                cardId = cardId ?: throw missingProperty("cardId", "cardId", reader),
                serviceId = serviceId,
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
                pstate = pState,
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
            ).apply {
                // A null local means the key was absent, so the Elvis operator keeps the value
                // Permanent assigned itself. Otherwise the parsed value replaces it.
                this.cardKey = cardKey ?: this.cardKey
                if (distPkgNameSet) {
                    this.distPkgName = distPkgName
                }
                this.index = index ?: this.index
                this.isAdvertisementAdd = isAdvertisementAdd ?: this.isAdvertisementAdd
                this.isRecommendDialogAdd = isRecommendDialogAdd ?: this.isRecommendDialogAdd
                if (viewIdSet) {
                    this.viewId = viewId
                }
            }
        } else {
            // Resolves Kotlin's synthetic default-argument constructor: the 36 declared parameter
            // types followed by two Int masks and the DefaultConstructorMarker. The types must
            // match the declaration exactly, or getDeclaredConstructor throws
            // NoSuchMethodException. Once found, the constructor is cached in constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Permanent> =
                this.constructorRef ?: Permanent::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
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
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    OperationResource::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Argument slots mirror the parameter order: 0 to 35 are values, 36 and 37 are the
            // masks, and 38 is the marker, passed as null.
            val localConstructor2: Array<Any?> = arrayOfNulls(39)
            // A missing cardId throws here because the parameter has no default to fall back on.
            localConstructor2[0] = cardId ?: throw missingProperty("cardId", "cardId", reader)
            localConstructor2[1] = serviceId
            localConstructor2[2] = type
            localConstructor2[3] = serviceKey
            localConstructor2[4] = size
            localConstructor2[5] = serviceName
            localConstructor2[6] = brief
            localConstructor2[7] = needLogin
            localConstructor2[8] = skipUrls
            localConstructor2[9] = menus
            localConstructor2[10] = showImgUrl
            localConstructor2[11] = showPackageName
            localConstructor2[12] = showClassName
            localConstructor2[13] = showUrl
            localConstructor2[14] = versionCode
            localConstructor2[15] = rpkDownloadUrl
            localConstructor2[16] = minPlatformVersion
            localConstructor2[17] = name
            localConstructor2[18] = pState
            localConstructor2[19] = isAllowUpdate
            localConstructor2[20] = fingerPrint
            localConstructor2[21] = minVersion
            localConstructor2[22] = minAndroidApiLevel
            localConstructor2[23] = appName
            localConstructor2[24] = operateDesc
            localConstructor2[25] = operateTime
            localConstructor2[26] = cardIndex
            localConstructor2[27] = cardName
            localConstructor2[28] = scrollFlag
            localConstructor2[29] = cardSource
            localConstructor2[30] = recallTag
            localConstructor2[31] = recallPackageName
            localConstructor2[32] = recallListIndex
            localConstructor2[33] = hosBizInfo
            // Slot 34 is the OperationResource parameter. Its bit in mask1 is still set, so the
            // constructor ignores this null and substitutes the default.
            localConstructor2[34] = null
            localConstructor2[35] = classifyInfo
            // Any bit still set makes the constructor substitute that parameter's default. For
            // example, mask0 = 3 replaces only serviceId and keeps every other parsed value.
            localConstructor2[36] = mask0
            localConstructor2[37] = mask1
            localConstructor2[38] = null
            // Reflection reports an exception from inside the constructor as
            // InvocationTargetException rather than the original exception.
            val newInstance = localConstructor.newInstance(*localConstructor2)
            return newInstance.apply {
                // Post-construction properties are applied exactly as on the direct path, so both
                // paths yield the same result for the same input.
                this.cardKey = cardKey ?: this.cardKey
                if (distPkgNameSet) {
                    this.distPkgName = distPkgName
                }
                this.index = index ?: this.index
                this.isAdvertisementAdd = isAdvertisementAdd ?: this.isAdvertisementAdd
                this.isRecommendDialogAdd = isRecommendDialogAdd ?: this.isRecommendDialogAdd
                if (viewIdSet) {
                    this.viewId = viewId
                }
            }
        }
    }

    /**
     * Writes every property of a non-null Permanent in the same key order as options. Null values
     * of optional properties are still handed to their adapters. Whether they appear as null or
     * are dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Permanent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value_.serviceId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value_.serviceKey)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value_.brief)
        writer.name("needLogin")
        nullableStringAdapter.toJson(writer, value_.needLogin)
        writer.name("skipUrls")
        nullableListOfPermanentSkipUrlsAdapter.toJson(writer, value_.skipUrls)
        writer.name("menus")
        nullableListOfPermanentMenusAdapter.toJson(writer, value_.menus)
        writer.name("showImgUrl")
        nullableStringAdapter.toJson(writer, value_.showImgUrl)
        writer.name("showPackageName")
        nullableStringAdapter.toJson(writer, value_.showPackageName)
        writer.name("showClassName")
        nullableStringAdapter.toJson(writer, value_.showClassName)
        writer.name("showUrl")
        nullableStringAdapter.toJson(writer, value_.showUrl)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value_.versionCode)
        writer.name("rpkDownloadUrl")
        nullableStringAdapter.toJson(writer, value_.rpkDownloadUrl)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("pstate")
        nullableStringAdapter.toJson(writer, value_.pstate)
        writer.name("isAllowUpdate")
        nullableStringAdapter.toJson(writer, value_.isAllowUpdate)
        writer.name("fingerPrint")
        nullableStringAdapter.toJson(writer, value_.fingerPrint)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value_.minVersion)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("operateDesc")
        nullableStringAdapter.toJson(writer, value_.operateDesc)
        writer.name("operateTime")
        nullableLongAdapter.toJson(writer, value_.operateTime)
        writer.name("cardIndex")
        nullableIntAdapter.toJson(writer, value_.cardIndex)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, value_.cardName)
        writer.name("scrollFlag")
        nullableIntAdapter.toJson(writer, value_.scrollFlag)
        writer.name("cardSource")
        nullableIntAdapter.toJson(writer, value_.cardSource)
        writer.name("recallTag")
        nullableStringAdapter.toJson(writer, value_.recallTag)
        writer.name("recallPackageName")
        nullableStringAdapter.toJson(writer, value_.recallPackageName)
        writer.name("recallListIndex")
        nullableIntAdapter.toJson(writer, value_.recallListIndex)
        writer.name("hosBizInfo")
        nullableStringAdapter.toJson(writer, value_.hosBizInfo)
        writer.name("classifyInfo")
        nullableStringAdapter.toJson(writer, value_.classifyInfo)
        writer.name("cardKey")
        // Post-construction properties are written too, so reading this output back restores
        // cardKey, index, both flags, distPkgName and viewId.
        stringAdapter.toJson(writer, value_.cardKey)
        writer.name("distPkgName")
        nullableStringAdapter.toJson(writer, value_.distPkgName)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("isAdvertisementAdd")
        booleanAdapter.toJson(writer, value_.isAdvertisementAdd)
        writer.name("isRecommendDialogAdd")
        booleanAdapter.toJson(writer, value_.isRecommendDialogAdd)
        writer.name("viewId")
        nullableStringAdapter.toJson(writer, value_.viewId)
        writer.endObject()
    }
}
