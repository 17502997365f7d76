/*
 * Converts RecommendDialogPermanent objects to and from JSON objects with Moshi. fromJson walks
 * the object's keys once and stores each known value in a local. A bitmask records which of the 22
 * constructor fields were seen. The object is then built either by calling the constructor
 * directly or, when some of those fields were missing, through a cached reflective constructor
 * that fills in defaults; the remaining nine fields are assigned to it afterwards. toJson writes
 * all 31 keys in the same order as the reading options, using member adapters fetched once from
 * the Moshi instance passed in.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import androidx.databinding.ObservableField
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each nested adapter is resolved once, when the adapter is built, so one instance can serve every
 * read and write; constructorRef is its only mutable field.
 */
class RecommendDialogPermanentJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendDialogPermanent>() {
    /**
     * selectName returns a key's position in this list, and that position is the branch number in
     * fromJson's when; inserting or reordering a name shifts every branch and mask bit below, and
     * names not listed yield -1.
     */
    private val options = JsonReader.Options.of(
        "cardId",
        "serviceId",
        "type",
        "serviceKey",
        "size",
        "serviceName",
        "brief",
        "menus",
        "showPackageName",
        "showClassName",
        "showUrl",
        "versionCode",
        "rpkDownloadUrl",
        "minPlatformVersion",
        "name",
        "pstate",
        "minVersion",
        "minAndroidApiLevel",
        "appName",
        "cardName",
        "scrollFlag",
        "previewImg",
        "cardKey",
        "distPkgName",
        "index",
        "isChecked",
        "isFrequencyControl",
        "isRecommendDialogAdd",
        "isValidCard",
        "uniqueCardKey",
        "viewId"
    )

    /**
     * One nullable String adapter is shared by every optional string key, including distPkgName
     * and viewId.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "cardId")

    /**
     * menus is typed as a List of RecommendDialogMenus through Types.newParameterizedType, so each
     * element goes through Moshi's adapter for RecommendDialogMenus.
     */
    private val menusAdapter =
        moshi.adapter<List<RecommendDialogMenus>>(
            Types.newParameterizedType(List::class.java, RecommendDialogMenus::class.java),
            emptySet(),
            "menus"
        )

    /**
     * Uses the boxed Integer type because scrollFlag is a nullable constructor parameter, unlike
     * indexAdapter below, which uses the primitive type for the non-null index.
     */
    private val scrollFlagAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "scrollFlag")

    /**
     * Serves both cardKey and uniqueCardKey; fromJson turns a JSON null from it into
     * unexpectedNull.
     */
    private val cardKeyAdapter = moshi.adapter<String>(String::class.java, emptySet(), "cardKey")

    private val indexAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "index")

    /**
     * isChecked is an ObservableField of boxed Boolean, so the whole wrapper goes through the
     * adapter Moshi supplies for that parameterized type.
     */
    private val isCheckedAdapter =
        moshi.adapter<ObservableField<Boolean>>(
            Types.newParameterizedType(ObservableField::class.java, Boolean::class.javaObjectType),
            emptySet(),
            "isChecked"
        )

    /**
     * Primitive Boolean adapter shared by the two flags that reject null: isFrequencyControl and
     * isRecommendDialogAdd.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isFrequencyControl")

    /**
     * Boxed Boolean adapter for isValidCard, the one Boolean field whose JSON null is kept and
     * assigned.
     */
    private val nullableBooleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "isValidCard")

    @Volatile
    private var constructorRef: Constructor<RecommendDialogPermanent>? = null

    /**
     * The reader must be positioned at an object's opening brace. Unknown keys are skipped, and a
     * repeated key overwrites the earlier value. The non-null fields throw unexpectedNull, naming
     * the key and reader path, when given an explicit JSON null.
     */
    override fun fromJson(reader: JsonReader): RecommendDialogPermanent {
        reader.beginObject()
        // Starts with every bit set; reading the key at position n of options (n from 0 to 21)
        // clears bit n, and a bit still set later tells the constructor to use that parameter's
        // default. An explicit JSON null also clears the bit, so null is passed instead of the
        // default.
        var mask0 = -1
        var cardId: String? = null
        var serviceId: String? = null
        var type: String? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var menus: List<RecommendDialogMenus>? = null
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
        var cardName: String? = null
        var scrollFlag: Int? = null
        var previewImg: String? = null
        var cardKey: String? = null
        var distPkgName: String? = null
        // These Set flags record that a key was present even when its value was JSON null, which a
        // null check on the local could not tell apart from an absent key.
        var distPkgNameSet = false
        var index: Int? = null
        var isChecked: ObservableField<Boolean>? = null
        var isFrequencyControl: Boolean? = null
        var isRecommendDialogAdd: Boolean? = null
        var isValidCard: Boolean? = null
        var isValidCardSet = false
        var uniqueCardKey: String? = null
        var viewId: String? = null
        var viewIdSet = false
        while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        -1 -> { reader.skipName(); reader.skipValue() }
                        0 -> { cardId = stringAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                        1 -> { serviceId = stringAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                        2 -> { type = stringAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                        3 -> { serviceKey = stringAdapter.fromJson(reader); mask0 = mask0 and 8.inv() }
                        4 -> { size = stringAdapter.fromJson(reader); mask0 = mask0 and 16.inv() }
                        5 -> { serviceName = stringAdapter.fromJson(reader); mask0 = mask0 and 32.inv() }
                        6 -> { brief = stringAdapter.fromJson(reader); mask0 = mask0 and 64.inv() }
                        7 -> { menus = menusAdapter.fromJson(reader); mask0 = mask0 and 128.inv() }
                        8 -> { showPackageName = stringAdapter.fromJson(reader); mask0 = mask0 and 256.inv() }
                        9 -> { showClassName = stringAdapter.fromJson(reader); mask0 = mask0 and 512.inv() }
                        10 -> { showUrl = stringAdapter.fromJson(reader); mask0 = mask0 and 1024.inv() }
                        11 -> { versionCode = stringAdapter.fromJson(reader); mask0 = mask0 and 2048.inv() }
                        12 -> { rpkDownloadUrl = stringAdapter.fromJson(reader); mask0 = mask0 and 4096.inv() }
                        13 -> { minPlatformVersion = stringAdapter.fromJson(reader); mask0 = mask0 and 8192.inv() }
                        14 -> { name = stringAdapter.fromJson(reader); mask0 = mask0 and 16384.inv() }
                        // From bit 15 on the mask uses negative literals with one bit clear:
                        // -32769 equals (1 shl 15).inv(), continuing the 1.inv(), 2.inv() pattern,
                        // up to -2097153 = (1 shl 21).inv() for previewImg.
                        15 -> { pstate = stringAdapter.fromJson(reader); mask0 = mask0 and -32769 }
                        16 -> { minVersion = stringAdapter.fromJson(reader); mask0 = mask0 and -65537 }
                        17 -> { minAndroidApiLevel = stringAdapter.fromJson(reader); mask0 = mask0 and -131073 }
                        18 -> { appName = stringAdapter.fromJson(reader); mask0 = mask0 and -262145 }
                        19 -> { cardName = stringAdapter.fromJson(reader); mask0 = mask0 and -524289 }
                        20 -> { scrollFlag = scrollFlagAdapter.fromJson(reader); mask0 = mask0 and -1048577 }
                        21 -> { previewImg = stringAdapter.fromJson(reader); mask0 = mask0 and -2097153 }
                        // Keys from position 22 on leave the mask alone because their fields are
                        // set after construction; since a JSON null throws here, a null local
                        // after the loop can only mean the key was absent.
                        22 -> { cardKey = cardKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardKey", "cardKey", reader) }
                        // distPkgName accepts JSON null; the flag lets that null still overwrite
                        // the object's initial value.
                        23 -> { distPkgName = stringAdapter.fromJson(reader); distPkgNameSet = true }
                        24 -> { index = indexAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader) }
                        25 -> { isChecked = isCheckedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked", "isChecked", reader) }
                        26 -> { isFrequencyControl = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFrequencyControl", "isFrequencyControl", reader) }
                        27 -> { isRecommendDialogAdd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRecommendDialogAdd", "isRecommendDialogAdd", reader) }
                        28 -> { isValidCard = nullableBooleanAdapter.fromJson(reader); isValidCardSet = true }
                        29 -> { uniqueCardKey = cardKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueCardKey", "uniqueCardKey", reader) }
                        30 -> { viewId = stringAdapter.fromJson(reader); viewIdSet = true }
                    }
                }
        reader.endObject()
        // All 22 constructor parameters were present: the mask has its low 22 bits cleared
        val result =
            if (mask0 == -4194304) {
                // Every constructor parameter appeared in the JSON, so no default is needed and
                // the constructor is called directly without reflection.
                RecommendDialogPermanent(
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
                    cardName = cardName,
                    scrollFlag = scrollFlag,
                    previewImg = previewImg
                )
            } else {
                // Some parameter was absent. For example, JSON holding only cardId leaves mask0 at
                // -1 and 1.inv() = -2, so bits 1 to 21 stay set and the defaults constructor uses
                // those defaults while cardId gets the read value; the field is read into a local
                // once.
                val todoLocalVarconstructorRef = constructorRef
                (if (todoLocalVarconstructorRef == null) {
                    // The types must match the constructor's 22 parameters in order, followed by
                    // the primitive Int mask and Util.DEFAULT_CONSTRUCTOR_MARKER that Kotlin's
                    // defaults constructor takes; any mismatch makes getDeclaredConstructor throw
                    // NoSuchMethodException.
                    RecommendDialogPermanent::class.java.getDeclaredConstructor(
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
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
                } else {
                    // newInstance receives the values in that same order, then mask0, then null
                    // for the marker slot.
                    todoLocalVarconstructorRef
                }).newInstance(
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
                    cardName,
                    scrollFlag,
                    previewImg,
                    mask0,
                    null
                )
            }
        // Properties outside the constructor are applied after it returns: for the non-null keys a
        // null local means absent, so the elvis keeps the object's own initial value.
        result.cardKey = cardKey ?: result.cardKey
        // For nullable keys the Set flag decides instead, so a JSON null replaces the initial
        // value while an absent key leaves it.
        if (distPkgNameSet) result.distPkgName = distPkgName
        result.index = index ?: result.index
        result.isChecked = isChecked ?: result.isChecked
        result.isFrequencyControl = isFrequencyControl ?: result.isFrequencyControl
        result.isRecommendDialogAdd = isRecommendDialogAdd ?: result.isRecommendDialogAdd
        if (isValidCardSet) result.isValidCard = isValidCard
        result.uniqueCardKey = uniqueCardKey ?: result.uniqueCardKey
        if (viewIdSet) result.viewId = viewId
        return result
    }

    /**
     * Writes all 31 keys in the order of options with the same per-field adapters that fromJson
     * uses; a null value throws, so nullable use needs nullSafe(). Whether null fields appear in
     * the output is governed by the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RecommendDialogPermanent?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value_.serviceKey)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("serviceName")
        stringAdapter.toJson(writer, value_.serviceName)
        writer.name("brief")
        stringAdapter.toJson(writer, value_.brief)
        writer.name("menus")
        menusAdapter.toJson(writer, value_.menus)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value_.showPackageName)
        writer.name("showClassName")
        stringAdapter.toJson(writer, value_.showClassName)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value_.showUrl)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value_.versionCode)
        writer.name("rpkDownloadUrl")
        stringAdapter.toJson(writer, value_.rpkDownloadUrl)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("pstate")
        stringAdapter.toJson(writer, value_.pstate)
        writer.name("minVersion")
        stringAdapter.toJson(writer, value_.minVersion)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("cardName")
        stringAdapter.toJson(writer, value_.cardName)
        writer.name("scrollFlag")
        scrollFlagAdapter.toJson(writer, value_.scrollFlag)
        writer.name("previewImg")
        stringAdapter.toJson(writer, value_.previewImg)
        writer.name("cardKey")
        cardKeyAdapter.toJson(writer, value_.cardKey)
        writer.name("distPkgName")
        stringAdapter.toJson(writer, value_.distPkgName)
        writer.name("index")
        indexAdapter.toJson(writer, value_.index)
        writer.name("isChecked")
        isCheckedAdapter.toJson(writer, value_.isChecked)
        writer.name("isFrequencyControl")
        booleanAdapter.toJson(writer, value_.isFrequencyControl)
        writer.name("isRecommendDialogAdd")
        booleanAdapter.toJson(writer, value_.isRecommendDialogAdd)
        writer.name("isValidCard")
        nullableBooleanAdapter.toJson(writer, value_.isValidCard)
        writer.name("uniqueCardKey")
        cardKeyAdapter.toJson(writer, value_.uniqueCardKey)
        writer.name("viewId")
        stringAdapter.toJson(writer, value_.viewId)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(RecommendDialogPermanent); the capacity 46 is
     * its exact length, 21 characters for the prefix plus 24 for the class name plus the closing
     * parenthesis.
     */
    override fun toString(): String =
            buildString(46) {
                append("GeneratedJsonAdapter(").append("RecommendDialogPermanent").append(')')
            }
}
