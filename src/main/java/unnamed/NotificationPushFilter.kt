/*
 * Checks the notification switch as one node of a CardNode chain: pushes are rejected while
 * notifications are off, and otherwise the parent node decides.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

/**
 * 通知中心开关校验
 */
class NotificationPushFilter : CardNode() {
    override fun describe(
        isStabilized: Boolean,
        pushMessage: PushMessage?,
        conditionsCallback: IConditionsCallback?
    ): String {
        if (!NotificationChecker.isNotificationEnabled()) {
            return "DisableNotification"
        }
        // With no parent node, the chain ends here and reports success.
        return parent?.describe(isStabilized, pushMessage, conditionsCallback) ?: "filter_success"
    }

}
