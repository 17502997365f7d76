/*
 * Adapts a scene card record to the RelatableItem contract by forwarding each member to the
 * wrapped cardInfoData, while keeping the view size the wrapper was built for. Most size-keyed
 * lookups, such as names, ids, refresh policy and brand, replace a null size with that stored size
 * before forwarding, so callers can omit it. The stored size also serves as the relate key. The
 * exposure, click, feedback and flag setters pass straight through, and the wrapper keeps no copy
 * of anything they change.
 */
package unnamed

import android.widget.RemoteViews

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.common.CardIconInfo
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.intelligent.feature.multi.scene.data.multi.RefreshPolicy
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardJsInfoData

/**
 * cardViewSize is fixed at construction and is never reassigned, so a given wrapper always falls
 * back to the same size.
 */
class CardInfoWrapper(
    val cardInfoData: SceneCardInfo,
    override val relateType: Int,
    private val cardViewSize: String,
) : RelatableItem {

    /**
     * Returns the wrapped record itself rather than a copy, so changes made through either
     * reference reach the same object.
     */
    override val relatedItem: SceneCardInfo get() = cardInfoData

    // A null card size falls back to the size this wrapper was created with
    override fun adapterCardType(cardSize: String?) =
        cardInfoData.adapterCardType(cardSize ?: cardViewSize)

    /**
     * Unlike most size-keyed members, a null cardSize is forwarded as null here instead of being
     * replaced by the stored size.
     */
    override fun addExposeDurationToCardInfo(cardSize: String?, duration: Long) =
        cardInfoData.addExposeDurationToCardInfo(cardSize, duration)

    /**
     * Keyed by view size, so two wrappers around the same card built with two different sizes
     * report two different keys.
     */
    override val relateKey: String
        get() = cardViewSize

    companion object {
        /**
         * Builds a wrapper from a multi-card record; relateType is -1 whenever the caller leaves
         * it out.
         */
        fun create(
            cardInfo: MultiCardInfoData,
            relateType: Int = -1,
            cardViewSize: String,
        ) = CardInfoWrapper(cardInfo, relateType, cardViewSize)
    }

    /**
     * With cardSize null, the policy is looked up for the stored size, so the result follows the
     * size this wrapper was built for.
     */
    override fun getRefreshPolicy(cardSize: String?): RefreshPolicy? {
        return cardInfoData.getRefreshPolicy(cardSize ?: cardViewSize)
    }

    /**
     * Both sizes are forwarded exactly as given, with no fallback to the stored size.
     */
    override fun eachExposureDuration(eachExposureDuration: String, currentDisplaySize: String) {
        cardInfoData.eachExposureDuration(eachExposureDuration, currentDisplaySize)
    }


    /**
     * Returns the wrapped record's map directly; any of its values may be null.
     */
    override fun exposeInfo(): Map<String, ExposeConfig?> {
        return cardInfoData.exposeInfo()
    }

    override val algoInfo: String?
        get() = cardInfoData.algoInfo

    override val aliasBusinessId: String
        get() = cardInfoData.aliasBusinessId

    /**
     * The combined get-and-set is done entirely by the wrapped record; the wrapper adds no locking
     * around it.
     */
    override fun getAndSetNeedLoadUrl(needLoadUrl: Boolean): Boolean {
        return cardInfoData.getAndSetNeedLoadUrl(needLoadUrl)
    }

    override fun getAndSetWidgetRecreateFlag(recreateFlag: Boolean): Boolean {
        return cardInfoData.getAndSetWidgetRecreateFlag(recreateFlag)
    }

    override fun getBrandName(cardSize: String?): String {
        return cardInfoData.getBrandName(cardSize ?: cardViewSize)
    }

    override val business: String
        get() = cardInfoData.business

    override val businessId: String
        get() = cardInfoData.businessId

    override fun getCapsuleData(cardSize: String?): Any? {
        return cardInfoData.getCapsuleData(cardSize ?: cardViewSize)
    }

    override val cardDisplayType: Int
        get() = cardInfoData.cardDisplayType

    override val cardIcon: CardIconInfo?
        get() = cardInfoData.cardIcon

    override val cardId: String
        get() = cardInfoData.cardId

    override fun getCardName(cardSize: String?): String {
        return cardInfoData.getCardName(cardSize ?: cardViewSize)
    }

    override val cardTitle: String
        get() = cardInfoData.cardTitle

    override fun getClickOrLongPressedTime(): Long {
        return cardInfoData.getClickOrLongPressedTime()
    }

    /**
     * The wrapper holds no click state of its own; the time goes only to the wrapped record.
     */
    override fun setClickOrLongPressedTime(clickOrLongPressedTime: Long) {
        cardInfoData.setClickOrLongPressedTime(clickOrLongPressedTime)
    }

    override fun getClientId(cardSize: String?): String {
        return cardInfoData.getClientId(cardSize ?: cardViewSize)
    }

    override val composeStyle: String
        get() = cardInfoData.composeStyle

    override fun getCpId(cardSize: String?): String {
        return cardInfoData.getCpId(cardSize ?: cardViewSize)
    }

    override fun getCpName(cardSize: String?): String {
        return cardInfoData.getCpName(cardSize ?: cardViewSize)
    }

    override fun getExposeDuration(): Long {
        return cardInfoData.getExposeDuration()
    }

    override fun setExposeDuration(exposeDuration: Long) {
        cardInfoData.setExposeDuration(exposeDuration)
    }

    override val galleryInfo: Map<String, String?>?
        get() = cardInfoData.galleryInfo

    override fun getInitRemoveReason(): String {
        return cardInfoData.getInitRemoveReason()
    }

    /**
     * The parameter named cardViewSize shadows the field, so the caller's size is forwarded and
     * the stored one is ignored; because the parameter is non-null, no fallback is needed.
     */
    override fun getJsInfo(cardViewSize: String): SceneCardJsInfoData? {
        return cardInfoData.getJsInfo(cardViewSize)
    }

    override fun getLastExposeDuration(): String {
        return cardInfoData.getLastExposeDuration()
    }

    override fun getLogCardId(cardSize: String?): String? {
        return cardInfoData.getLogCardId(cardSize ?: cardViewSize)
    }

    override val operationResource: OperationResource?
        get() = cardInfoData.operationResource

    /**
     * The parameter shadows the field here too: the caller's size is forwarded, never the stored
     * one.
     */
    override fun getPermanent(cardViewSize: String): IPermanent? {
        return cardInfoData.getPermanent(cardViewSize)
    }

    override fun getRealCardId(cardSize: String?): String {
        return cardInfoData.getRealCardId(cardSize ?: cardViewSize)
    }

    override fun getRecallType(): String? {
        return cardInfoData.getRecallType()
    }

    override val refreshType: String
        get() = cardInfoData.refreshType

    /**
     * Forwards the wrapped record's map unchanged; the map itself may be null, and so may any
     * entry.
     */
    override fun getRemoteViewMap(): Map<String, RemoteViews?>? {
        return cardInfoData.getRemoteViewMap()
    }

    override fun getRemoveReason(): List<FeedbackData?> {
        return cardInfoData.getRemoveReason()
    }

    override val renderCallbackAbility: Boolean
        get() = cardInfoData.renderCallbackAbility

    override val requestId: String
        get() = cardInfoData.requestId

    override fun getSceneId(cardSize: String?): String {
        return cardInfoData.getSceneId(cardSize ?: cardViewSize)
    }

    override fun getSceneName(cardSize: String?): String {
        return cardInfoData.getSceneName(cardSize ?: cardViewSize)
    }

    override fun getServiceId(cardSize: String?): String {
        return cardInfoData.getServiceId(cardSize ?: cardViewSize)
    }

    override val serviceName: String
        get() = cardInfoData.serviceName

    override fun getShowClassName(cardSize: String?): String {
        return cardInfoData.getShowClassName(cardSize ?: cardViewSize)
    }

    override fun getShowPackageName(cardSize: String?): String {
        return cardInfoData.getShowPackageName(cardSize ?: cardViewSize)
    }

    override fun getType(cardSize: String?): String {
        return cardInfoData.getType(cardSize ?: cardViewSize)
    }

    override fun getUpdateType(): UpdateType {
        return cardInfoData.getUpdateType()
    }

    override val widgetPackage: String
        get() = cardInfoData.widgetPackage

    override val YOYOCardType: String
        get() = cardInfoData.YOYOCardType

    override fun isClickOrLongPressed(): Boolean {
        return cardInfoData.isClickOrLongPressed()
    }

    override fun setClickOrLongPressed(clickOrLongPressed: Boolean) {
        cardInfoData.setClickOrLongPressed(clickOrLongPressed)
    }

    override val isPermissionCard: Boolean
        get() = cardInfoData.isPermissionCard

    override val isScene: Boolean
        get() = cardInfoData.isScene

    /**
     * cardSize may be null and is forwarded unchanged; only currentDisplaySize must be supplied.
     */
    override fun menuOperate(cardSize: String?, operate: String?, currentDisplaySize: String) {
        cardInfoData.menuOperate(cardSize, operate, currentDisplaySize)
    }

    override fun setCloseSwitch(closeSwitch: Boolean) {
        cardInfoData.setCloseSwitch(closeSwitch)
    }

    /**
     * value is a non-null Any, so a null extra can't be set through this wrapper.
     */
    override fun setExtra(key: String, value: Any) {
        cardInfoData.setExtra(key, value)
    }

    /**
     * A null feedback is forwarded unchanged.
     */
    override fun setFeedBack(feedBack: FeedbackData?) {
        cardInfoData.setFeedBack(feedBack)
    }

    override fun setLocalExposeDuration(localExposeDuration: Long) {
        cardInfoData.setLocalExposeDuration(localExposeDuration)
    }

    override fun setNeverShowAgain(neverShowAgain: Boolean) {
        cardInfoData.setNeverShowAgain(neverShowAgain)
    }
}
