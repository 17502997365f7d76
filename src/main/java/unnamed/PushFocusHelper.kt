/*
 * Decides whether a push-requested focus card can appear on the my-phone page, by comparing the
 * card's flags with border states read from BorderManager. filterPushCard either returns the card
 * to continue, or reports a result through resultCallback and returns null. Honor cards report the
 * level from FamilyCardHelper, and space cards always report level 3. The handlePushResult methods
 * report once data arrives and clear updateItem.pushCard, so a resolved push is not handled again.
 */
package unnamed

import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.servicecore.utils.Logger

/**
 * 我的手机页面Push焦点卡处理逻辑
 */
object PushFocusHelper {
    private const val TAG = "PushFocusHelper"

    /**
     * 按数据来源过滤Push卡片
     */
    fun filterPushCard(pushCard: PushParam?, dataSource: String): PushParam? {
        if (pushCard == null) return null
        // An unknown dataSource yields null without invoking any callback.
        return when (dataSource) {
            "MY_HONOR_SIDE" ->
                checkHonorCardVisibility(pushCard)

            "SMART_SPACE_FAMILY" ->
                checkSpaceCardVisibility(pushCard)

            else -> null
        }
    }

    /**
     * 边框卡直接回调状态匹配结果；要求正常状态但状态异常时回调false
     */
    private fun checkHonorCardVisibility(pushCard: PushParam): PushParam? {
        val status = BorderManager.getHonorStateValue()
        val cardLevel = FamilyCardHelper.getCardLevel(pushCard.cardCode.orEmpty())
        // If both flags are set, the callback fires twice. A border card is never returned for
        // display.
        if (pushCard.isHonorBorderCard) {
            if (pushCard.isHonorNotSignCard) pushCard.resultCallback(cardLevel, (status == "NOT_SIGN"))
            if (pushCard.isHonorLowVersionCard) pushCard.resultCallback(cardLevel, (status == "LOW_VERSION"))
            return null
        }
        // Cards that do not need a normal state pass through even when the status is abnormal.
        if (pushCard.needHonorNormal) {
            if (status != "NORMAL") {
                pushCard.resultCallback(cardLevel, false)
                return null
            }
        }
        return pushCard
    }

    /**
     * 边框卡直接回调状态匹配结果；要求正常状态但状态异常时回调false
     */
    private fun checkSpaceCardVisibility(pushCard: PushParam): PushParam? {
        val status = BorderManager.getSpaceStateValue()
        if (pushCard.isSpaceBorderCard) {
            // Each space border code maps to one expected status. Example: "SPACE_NOT_LOGIN"
            // matches only when the status is "NOT_LOG"; any unknown code reports false.
            val isMatched = when (pushCard.cardCode) {
                "SPACE_NOT_SIGN" -> status == "NOT_SIGN"
                "SPACE_NOT_INSTALL" -> status == "NOT_INSTALL"
                "SPACE_NOT_LOGIN" -> status == "NOT_LOG"
                "SPACE_LOW_VERSION" -> status == "LOW_VERSION"
                else -> false
            }
            pushCard.resultCallback(3, isMatched)
            return null
        }
        if (pushCard.needSpaceNormal) {
            if (status != "NORMAL") {
                pushCard.resultCallback(3, false)
                return null
            }
        }
        return pushCard
    }

    /**
     * 处理荣耀卡Push请求的结果，回调后清除Push信息
     */
    fun handlePushResultForHonor(updateItem: FocusUpdateItem, honorRes: MyHonorResponse) {
        // These early returns leave pushCard in place, so a push without a code, or one meant for
        // the other source, stays pending.
        val pushInfo = updateItem.pushCard ?: return
        val targetCardCode = pushInfo.cardCode ?: return
        if (!pushInfo.isHonorPush) return
        if (pushInfo.isHonorBorderCard) {
            Logger.e(TAG, "MY_PHONE_FOCUS handlePushResultForHonor but target is borderCard")
            updateItem.pushCard = null
        } else {
            val honorData = honorRes.data
            // Valid only when the response succeeded, its data is non-null, and the target card is
            // available in that data.
            val isValid = honorRes.isSuccess() && honorData != null
                    && CardDataUtils.isCardAvailable(honorData, targetCardCode)
            pushInfo.resultCallback(FamilyCardHelper.getCardLevel(targetCardCode), isValid)
            updateItem.pushCard = null
        }
    }

    fun handlePushResultForSpace(updateItem: FocusUpdateItem, familyList: List<FamilyData>) {
        val pushInfo = updateItem.pushCard ?: return
        val targetCardCode = pushInfo.cardCode ?: return
        if (!pushInfo.isSpacePush) return
        if (pushInfo.isSpaceBorderCard) {
            Logger.e(TAG, "MY_PHONE_FOCUS handlePushResultForSpace but target is borderCard")
            updateItem.pushCard = null
        } else {
            // An empty family list matches "FAMILY_EMPTY" and a non-empty one matches
            // "FAMILY_MEMBER".
            val isMatch = when (targetCardCode) {
                "FAMILY_EMPTY" -> familyList.isEmpty()
                "FAMILY_MEMBER" -> familyList.isNotEmpty()
                else -> {
                    Logger.e(
                        TAG,
                        "MY_PHONE_FOCUS handlePushResultForSpace invalid pushCard=$targetCardCode"
                    )
                    false
                }
            }
            pushInfo.resultCallback(3, isMatch)
            updateItem.pushCard = null
        }
    }

    /**
     * 验证卡片数据
     */
    fun validateCardData(
        targetCardLevel: Int,
        newData: Data,
        targetCardCode: String?
    ): String? {
        if (targetCardCode == null) return null
        // Returns the code only when its level equals targetCardLevel and the card is available in
        // newData; otherwise returns null.
        if (FamilyCardHelper.getCardLevel(targetCardCode) == targetCardLevel && CardDataUtils.isCardAvailable(
                newData,
                targetCardCode
            )
        ) return targetCardCode
        return null
    }
}
