/*
 * Holds one board card as decoded by Moshi's generated adapter from server JSON and exposes it
 * through IPermanent. Most accessors return the raw field, but many turn a null or numeric string
 * into a fixed default, so callers get non-null values where the interface asks for them. cardKey
 * and uniqueCardKey are computed once, when the object is built, from serviceId and cardId. The
 * list accessors return a fresh mutable copy on each call, so editing the result never changes the
 * card. conversionCardSetToCardGroup is the only method that changes fields, moving a set id into
 * the group id.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentAbTestExpRule
import com.hihonor.intelligent.contract.card.permanent.IPermanentFreqCtrl
import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * The card of the board: the service card as the server sends it, with the card-set fields and the
 * local state (key, index, view id) that the board keeps for it.
 */
@JsonClass(generateAdapter = true)
data class Permanent(
    val cardId: String? = null,
    val serviceId: String? = null,
    val cardUid: String? = null,
    val serviceUid: String? = null,
    val type: String? = null,
    val serviceKey: String? = null,
    var size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,
    val needLogin: String? = null,
    val skipUrls: List<PermanentSkipUrls>? = null,
    val menus: List<PermanentMenus>? = null,
    val showImgUrl: String? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val showUrl: String? = null,
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,
    var name: String? = null,
    var pstate: String? = null,
    val isAllowUpdate: String? = null,
    val fingerPrint: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val appName: String? = null,
    var operateDesc: String? = null,
    var operateTime: Long? = null,
    override var cardIndex: Int? = null,
    var cardName: String? = null,
    var scrollFlag: Int? = 0,
    var cardSource: Int? = 0,
    var recallTag: String? = null,
    var recallPackageName: String? = null,
    var recallListIndex: Int? = null,
    var hosBizInfo: String? = null,
    @Transient var recallOR: OperationResource? = null,
    val classifyInfo: String? = null,
    var operateCardIds: List<String>? = null,
    var cardGroupId: String? = null,
    var cardSetId: String? = null,
    var cardSetStatus: Int? = null,
    var opShielded: Int? = null,
    @get:JvmName("getIsEmptyCardSet") var isEmptyCardSet: Int? = null,
    @get:JvmName("getIsAnchorCard") var isAnchorCard: Int? = null,
    var reportInfo: String? = null,
    var exposureNum: Int? = null,
    var clickNum: Int? = null,
    @get:JvmName("getIsPermanentCard") var isPermanentCard: Boolean? = null,
    var cardSetCardIds: List<String>? = null,
    var exposureAndClickTime: Long? = null,
    var exposureTime: Long? = null,
    var commercial: String? = null,
    var stick: String? = null,
    var commercialWeight: String? = null,
    var frequencyCtrlInfoList: List<PermanentFreqCtrl>? = null,
    var newCardAnimationEnabled: String? = null,
    var weight: String? = null,
    var originalCardSetCardIds: List<String>? = null,
    var abtestExpRule: PermanentAbTestExpRule? = null,
) : IPermanent {
    /**
     * A null serviceId is rendered as text, so serviceId "s1" and cardId "42" give "s1-42".
     */
    override var cardKey: String = "${serviceId()}-${cardId()}"
    override var distPkgName: String? = null
    // Starts at -1 until a caller assigns it, and is kept apart from cardIndex, which comes in
    // through the constructor.
    override var index: Int = -1
    override var isFrequencyControl: Boolean = false
    override var isRecommendDialogAdd: Boolean = false
    override var isValidCard: Boolean? = null
    // Starts equal to cardKey but is a separate var, so a later change to cardKey does not carry
    // over here.
    override var uniqueCardKey: String = cardKey
    // The JvmName renames keep this property's JVM getter and setter from clashing with the
    // getViewId and setViewId functions overridden below.
    @get:JvmName("getViewIdValue") @set:JvmName("setViewIdValue") var viewId: String? = null

    override fun getViewId(): String? = viewId

    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }

    // A null cardId gives "", so cardKey for serviceId "s1" with no cardId is "s1-".
    override fun cardId(): String = cardId ?: ""

    override fun serviceId(): String? = serviceId

    override fun cardUid(): String? = cardUid

    override fun serviceUid(): String? = serviceUid

    // A card with no type is treated as type "1".
    override fun type(): String = type ?: "1"

    // Reads serviceKey, and falls back to "0", so the nullable return type never actually yields
    // null.
    override fun nativeServiceType(): String? = serviceKey ?: "0"

    /** A missing size counts as "M"; the case mapping does not follow the device locale. */
    override fun size(): String = size?.uppercase(Locale.ENGLISH) ?: "M"

    // Gives the same value as size(), for example "m" becomes "M".
    override fun realSize(): String = size()

    override fun serviceName(): String? = serviceName

    override fun brief(): String? = brief

    override fun iPermanentMenu(): List<IPermanentMenu>? = menus

    override fun showImgUrl(): String? = showImgUrl

    override fun packageName(): String? = showPackageName

    // A missing class name gives "" rather than null.
    override fun className(): String = showClassName ?: ""

    override fun showUrl(): String? = showUrl

    override fun versionCode(): String? = versionCode

    override fun rpkDownloadUrl(): String? = rpkDownloadUrl

    override fun minPlatformVersion(): String? = minPlatformVersion

    override fun pState(): String? = pstate

    override fun isAllowUpdateCard(): String? = isAllowUpdate

    override fun fingerPrint(): String? = fingerPrint

    /** -1 when minVersion is missing or not a whole number. */
    override fun minVersion(): Long = minVersion?.trim()?.toLongOrNull() ?: -1L

    override fun minAndroidApiLevel(): String? = minAndroidApiLevel

    override fun appName(): String? = appName

    override fun operateDesc(): String = operateDesc ?: ""

    override fun operateTime(): Long = operateTime ?: 0L

    /** Falls back to the name when no card name is set. */
    override fun cardName(): String? = if (cardName.isNullOrEmpty()) name else cardName

    override fun scrollFlag(): Int? = scrollFlag

    override fun cardSource(): Int? = cardSource

    override fun recallTag(): String? = recallTag

    override fun recallPackageName(): String? = recallPackageName

    override fun recallListIndex(): Int? = recallListIndex

    override fun hosBizInfo(): String? = hosBizInfo

    override fun recallOR(): OperationResource? = recallOR

    override fun classifyInfo(): String? = classifyInfo

    // A new list is built on every read, so items added to the result are not kept on the card.
    override val operateRecordCardIds: MutableList<String>?
        get() = operateCardIds?.toMutableList()

    override fun cardGroupId(): String? = cardGroupId

    override fun cardSetId(): String? = cardSetId

    // A card with no set status counts as status 1.
    override fun cardSetStatus(): Int = cardSetStatus ?: 1

    // Only the exact value 1 counts as shielded; null, 0 or 2 all give false.
    override fun isOpShielded(): Boolean = opShielded == 1

    // Same rule as isOpShielded: only 1 gives true.
    override fun isEmptyCardSet(): Boolean = isEmptyCardSet == 1

    /** A card that does not say otherwise is its set's anchor. */
    override fun isAnchorCard(): Boolean = isAnchorCard != 0

    // A card that does not say otherwise counts as a permanent card.
    override fun isPermanentCard(): Boolean = isPermanentCard ?: true

    override fun exposureNum(): Int = exposureNum ?: 0

    override fun exposureTime(): Long = exposureTime ?: 0L

    // Same value as exposureNum(), zero when unset.
    override val cardExposureNum: Int
        get() = exposureNum ?: 0

    override val cardClickNum: Int
        get() = clickNum ?: 0

    override val cardExposureAndClickTime: Long
        get() = exposureAndClickTime ?: 0L

    // The string is parsed as an Int: "3" gives 3, while null, "" or "3.5" give 0; stick() and
    // commercialWeight() follow the same rule.
    override fun commercial(): Int = commercial?.toIntOrNull() ?: 0

    override fun stick(): Int = stick?.toIntOrNull() ?: 0

    override fun commercialWeight(): Int = commercialWeight?.toIntOrNull() ?: 0

    // Returns a copy typed as the interface list, or a new empty ArrayList when nothing was
    // decoded, so adding to it never reaches the card.
    override fun frequencyCtrlInfoList(): MutableList<IPermanentFreqCtrl> =
        frequencyCtrlInfoList?.toMutableList<IPermanentFreqCtrl>() ?: ArrayList()

    override fun newCardAnimationEnabled(): String? = newCardAnimationEnabled

    override fun weight(): String? = weight

    // Copies the set's card ids, or returns null when none were given.
    override fun getPermanentCardSetCardIds(): MutableList<String>? = cardSetCardIds?.toMutableList()

    override fun getPermanentOriginalCardSetCardIds(): MutableList<String>? =
        originalCardSetCardIds?.toMutableList()

    override fun cardAbTestExpRule(): IPermanentAbTestExpRule? = abtestExpRule

    /**
     * A card of a set becomes a card of its group: the set id moves to the group id.
     */
    override fun conversionCardSetToCardGroup() {
        // An empty or null set id leaves both fields as they are. With cardSetId "set7" the card
        // ends with cardGroupId "set7" and cardSetId null, so a second call does nothing.
        if (!cardSetId.isNullOrEmpty()) {
            cardGroupId = cardSetId
            cardSetId = null
        }
    }
}
