/*
 * Rejects push messages that lack a service ID for their source, then hands the rest up the
 * CardNode parent chain.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

/**
 * 根据不同的消息类型过滤掉没有 ServiceId 的数据
 */
class PushFilter : CardNode() {
    override fun describe(fromCp: Boolean, message: PushMessage?, callback: IConditionsCallback?): String {
        // A null message, or any source other than the three listed, also yields NoServiceID.
        if (when (message?.messageSource) {
                "honorboardCardServiceBigPic" -> message.cardBigPicMessage?.serviceId == null
                "honorboardCardServiceRightSmallPic" -> message.cardRightPicMessage?.serviceId == null
                "cardTouch" -> message.cardTouchMessage?.serviceId == null
                else -> true
            }
        ) {
            return "NoServiceID"
        }
        // With no parent node, the check ends as filter_success.
        return parent?.describe(fromCp, message, callback) ?: "filter_success"
    }
}
