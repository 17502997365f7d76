/*
 * Plays a focus pulse on a card view once the view's service id is confirmed, and resolves the
 * scroll position for a service id. performFocusAnim finds the card through the permanent manager
 * or from the view's tag, then reports the outcome through a four-argument callback.
 * locateFocusPosition asks the manager asynchronously, stores the returned positions in the
 * helper's fields, then passes the main position on.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

class FocusCardAnimator : CardFocusScrollHelper() {

    override fun performFocusAnim(
        itemView: View,
        screenCode: String?,
        serviceId: String?,
        onFinished: ((Boolean, Boolean, Boolean, View?) -> Unit)?,
    ) {
        val parentPermanent: IPermanent? =
            itemView.viewTag() as? IPermanent

        var matchingCard: IPermanent? = null
        val underWritingManager = MainDiModule.permanentManager
        // The manager's match takes priority, and the tagged parent card is used only when no
        // match is found.
        matchingCard = underWritingManager.getTargetPermanentCard(itemView, parentPermanent, serviceId)

        if (matchingCard == null) {
            matchingCard = parentPermanent
        }

        // Failure paths report (false, false, true, itemView). The animation paths below differ
        // only in that the second flag is true.
        if (!ViewParentUtils.isValidView(itemView) || serviceId.isNullOrEmpty()) {
            Logger.i(tag, "cardFocusAnim itemView serviceId is error")
            onFinished?.invoke(false, false, true, itemView)
            return
        }
        // 确保serviceId一致
        val targetCardId = matchingCard?.serviceId() ?: ""
        // With no card the id becomes empty, which cannot equal the non-empty serviceId checked
        // above, so views with no card are also rejected here.
        if (targetCardId != serviceId) {
            Logger.i(tag, "cardFocusAnim itemView serviceId is error")
            onFinished?.invoke(false, false, true, itemView)
            return
        }
        FocusAnimationHelper.playFocusPulse(itemView, object : AnimationCallback {

            override fun onAnimationStart() {
                Logger.i(tag, "cardFocusAnim onAnimationStart")
            }

            override fun onAnimateComplete() {
                Logger.i(tag, "cardFocusAnim onAnimateComplete")
                onFinished?.invoke(false, true, true, itemView)
            }

            // Cancellation reports the same flags as completion, so callers cannot tell the two
            // apart.
            override fun onAnimateCancel() {
                Logger.i(tag, "cardFocusAnim onAnimateCancel")
                onFinished?.invoke(false, true, true, itemView)
            }
        })
    }

    fun locateFocusPosition(
        serviceId: String?,
        permanentManager: IPermanentManager,
        onFinished: UnaryFunction<Int, Unit>,
    ) {
        serviceId?.takeIf { it.isNotEmpty() }?.let {
            permanentManager.getPositionByServiceId(it) { position, offsetUpPosition, offsetDownPosition ->
                Logger.i(
                    tag,
                    "getFocusPositionByServiceId position $position, upOffsetPosition $offsetUpPosition, downOffsetPosition $offsetDownPosition"
                )
                this.position = position
                // 上下偏移量交叉赋值
                this.offsetUp = offsetDownPosition
                this.offsetDown = offsetUpPosition
                onFinished(this.position)
            }
        } ?: onFinished(-1)
    }
}
