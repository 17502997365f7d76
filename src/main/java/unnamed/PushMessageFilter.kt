/*
 * Rejects a push message whose source is missing, unknown, or lacks the payload that source names,
 * and returns a reason string; any other message is passed on to the parent node.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

class PushMessageFilter : CardNode() {
    override fun describe(
        isBottomBooth: Boolean,
        pushMessage: PushMessage?,
        conditionsCallback: IConditionsCallback?
    ): String {
        // A message that passes this check yields "filter_success" when there is no parent.
        return when {
            // For example, source "cardTouch" with no cardTouchMessage fails with "NoServiceID",
            // or with "NoBottomBoothMessage" for a bottom booth; any unlisted source also fails.
            pushMessage?.messageSource == null
                || when (pushMessage.messageSource) {
                    "honorboardBottomOperaRightSmallPic" -> pushMessage.bottomRightPicPushMessage == null
                    "honorboardBottomOperaBigPic" -> pushMessage.bottomBigPicPushMessage == null
                    "honorboardCardServiceBigPic" -> pushMessage.cardBigPicMessage == null
                    "honorboardCardServiceRightSmallPic" -> pushMessage.cardRightPicMessage == null
                    "bottomBoothPush" -> pushMessage.bottomBoothPushMessage == null
                    "cardTouch" -> pushMessage.cardTouchMessage == null
                    else -> true
                } -> {
                if (isBottomBooth) "NoBottomBoothMessage" else "NoServiceID"
            }
            else -> parent?.describe(isBottomBooth, pushMessage, conditionsCallback) ?: "filter_success"
        }
    }
}
