/*
 * Builds the "message_setting" analytics parameter from card IDs and a group strategy, and sends
 * card-failure and stage events through AnalyticsDelegate. The two builders have identical bodies.
 * Failure events are sent from a new coroutine on the default dispatcher, while stage events are
 * sent on the caller's thread.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.GroupStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object CardTrackUtils {
    /**
     * 构建消息设置参数
     */
    fun buildMessageSetting(
        cardIds: List<String>?,
        groupStrategy: GroupStrategy?
    ): JSONObject {
        val cardMessage = cardIds?.contains("1") == true
        // A null cardIds gives a card flag of 0 but an activity flag of 1, because of the elvis
        // default of true.
        val activityMessage = cardIds?.contains("2") ?: true

        val collapsed = groupStrategy?.groupStrategy == "2"
        val jianglai = groupStrategy?.groupStrategy == "1"
        // This is 1 when groupStrategy is null or its title is null, since null != "" holds.
        val co_banner = groupStrategy?.groupTitle != ""

        val messageSettingParams = JSONObject().apply {
            // For example, cardIds ["1"], strategy "2" and title "x" give "1,0,1,0,1".
            val messageSettingValue = "${cardMessage.toInt()}," +
                "${activityMessage.toInt()}," +
                "${collapsed.toInt()}," +
                "${jianglai.toInt()}," +
                "${co_banner.toInt()}"
            put("message_setting", messageSettingValue)
        }
        return messageSettingParams
    }

    /**
     * Returns the same JSON as buildMessageSetting for every input.
     */
    fun buildMessageSettingCompat(
        cardIds: List<String>?,
        groupStrategy: GroupStrategy?
    ): JSONObject {
        val cardMessage = cardIds?.contains("1") == true
        val activityMessage = cardIds?.contains("2") ?: true

        val collapsed = groupStrategy?.groupStrategy == "2"
        val jianglai = groupStrategy?.groupStrategy == "1"
        val co_banner = groupStrategy?.groupTitle != ""
        val messageSettingParams = JSONObject().apply {
            val messageSettingValue = "${cardMessage.toInt()}," +
                "${activityMessage.toInt()}," +
                "${collapsed.toInt()}," +
                "${jianglai.toInt()}," +
                "${co_banner.toInt()}"
            put("message_setting", messageSettingValue)
        }
        return messageSettingParams
    }

    private fun Boolean.toInt(): Int = if (this) 1 else 0

    fun reportCardSetFailTrackEvent(filteredCards: List<IPermanent>, errorCode: String) {
        if (filteredCards.isEmpty()) {
            return
        }
        // A new scope is created on each call and is not kept, so the caller cannot cancel it and
        // events are sent after this method returns.
        val coroutineScope = CoroutineScope(DispatcherHolder.defaultDispatcher)
        coroutineScope.launch {
            for (cardInfo in filteredCards) {
                // linkedMapOf keeps the key order, and a null card name is sent as an empty
                // string.
                val bundle = linkedMapOf(
                    "card_id" to cardInfo.cardId(),
                    "card_name" to (cardInfo.cardName() ?: ""),
                    "error_code" to errorCode
                )
                AnalyticsDelegate.trackEvent(
                    0,
                    "880503010040",
                    bundle
                )
            }
        }
    }

    fun reportStageEvent(code: String?, stage: String, response: String) {
        val bundle = linkedMapOf(
            "stage" to stage,
            "code" to (code?.let { code } ?: " "),
            "response" to response
        )
        AnalyticsDelegate.trackEvent(
            0,
            "880503010039",
            bundle
        )
    }
}
