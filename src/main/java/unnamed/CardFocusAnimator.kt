/*
 * Plays a focus pulse on a list item when its permanent card matches a requested service ID, and
 * resolves that ID to a list position through the permanent card manager. performFocusAnim picks
 * the card to compare: it uses the manager's match when one is returned, otherwise the card from
 * the view's tag. It reports the outcome through a callback with three Boolean flags.
 * findFocusPosition stores the looked-up position and offsets with setPosition, setOffsetDown and
 * setOffsetUp, then hands the stored position back.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

class CardFocusAnimator : CardListHelper() {

    /**
     * 播放卡片聚焦动画
     * @param serviceId 需要聚焦的卡片的service ID
     */
    override fun performFocusAnim(
        itemView: View,
        serviceId: String?,
        cardTag: String?,
        animateEndCallback: ((Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        var targetPermanentCard = itemView.getServiceCardTag() as? IPermanent
        val manager = MainDiModule.getPermanentManager()
        // The manager's lookup takes precedence. When it returns null, the card from the tag is
        // kept, and that card may itself be null.
        val accurateCard = manager.getTargetPermanentCard(
            itemView,
            targetPermanentCard,
            cardTag
        )
        if (accurateCard != null) {
            targetPermanentCard = accurateCard
        }
        // Focus runs only when the view passes isEffective, the ID is non-empty and the ID equals
        // the card's ID. A null card gives an empty ID, which never matches a non-empty serviceId,
        // so it takes the else branch.
        if (itemView.isEffective() && !serviceId.isNullOrEmpty() &&
            targetPermanentCard?.cardId().orEmpty() == serviceId
        ) {
            // Completion and cancellation report the same flags (false, true, true), so the caller
            // cannot tell them apart. The mismatch branch differs only in the second flag, which
            // is false.
            FocusAnimationHelper.playFocusPulse(itemView, object : AnimationCallback {
                override fun onAnimateComplete() {
                    Logger.i(TAG, "cardFocusAnim onAnimateComplete")
                    animateEndCallback?.invoke(false, true, true, itemView)
                }

                override fun onAnimateCancel() {
                    Logger.i(TAG, "cardFocusAnim onAnimateCancel")
                    animateEndCallback?.invoke(false, true, true, itemView)
                }

                override fun onAnimationStart() {
                    Logger.i(TAG, "cardFocusAnim onAnimationStart")
                }

            })
        } else {
            Logger.i(TAG, "cardFocusAnim itemView serviceId is error")
            animateEndCallback?.invoke(false, false, true, itemView)
        }
    }

    fun findFocusPosition(
        serviceId: String?,
        permanentManager: IPermanentManager,
        onFinished: (position: Int) -> Unit
    ) {
        var isCallback = false
        // Only a non-empty ID starts the asynchronous lookup. Otherwise onFinished receives -1
        // synchronously.
        if (serviceId != null && serviceId.isNotEmpty()) {
            isCallback = true
            permanentManager.getPositionByCardId(serviceId) { position, upOffsetPosition, downOffsetPosition ->
                Logger.i(
                    TAG,
                    "getFocusPositionByCardId position $position, upOffsetPosition $upOffsetPosition, downOffsetPosition $downOffsetPosition"
                )
                setPosition(position)
                setOffsetDown(upOffsetPosition)
                setOffsetUp(downOffsetPosition)
                // onFinished receives the value read back through getPosition after it has been
                // stored, not the raw lookup argument.
                onFinished.invoke(getPosition())
            }
        }
        // isCallback records only that the lookup was started, not that it finished, so -1 is sent
        // only for a null or empty ID.
        if (!isCallback) {
            onFinished.invoke(-1)
        }
    }

}
