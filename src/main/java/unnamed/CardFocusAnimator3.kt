/*
 * Plays a focus pulse on a card found in the nested container two view levels above the item, and
 * reports each outcome through the callback's four flags. Every path reports isDealSpecialProtocol
 * false and needLoadFinish true. Only a started pulse, whether finished or cancelled, reports
 * isAttachJob true, and it first calls the scene's finish hook. A blank id, a missing container or
 * a null target view all report isAttachJob false. scrollToStartScreen stores the start-screen
 * position from the permanent manager in offsetUp and then calls onFinished.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class CardFocusAnimator3 : CardFocusScrollHelper() {
    override fun performFocusAnim(itemView: View, cardId: String?, extra: String?, callback: ((isDealSpecialProtocol: Boolean, isAttachJob: Boolean, needLoadFinish: Boolean, focusView: View?) -> Unit)?) {
        // A blank id returns before any view lookup and reports a null focus view, whereas the
        // other failure paths pass itemView.
        if (cardId.isNullOrBlank()) {
            Logger.i(tag, "cardFocusAnim cardId isNullOrBlank")
            callback?.invoke(false,false, true, null)
            return
        }
        // The container must sit exactly two parents up; as? yields null for any other view type,
        // which leads to the else branch.
        val container = itemView.parent.parent as? HiBoardNestedContainer
        if (container != null) {
            attachSceneCallback(container, cardId) { targetView, finish ->
                if (targetView != null) {
                    FocusAnimationHelper.playFocusPulse(targetView, object : AnimationCallback {
                        override fun onAnimationStart() {
                            Logger.i(tag, "cardFocusAnim onAnimationStart")
                        }

                        override fun onAnimateComplete() {
                            Logger.i(tag, "cardFocusAnim onAnimateComplete")
                            // The scene's finish hook runs before the caller's callback, so the
                            // scene is closed by the time the caller proceeds.
                            finish?.invoke()
                            callback?.invoke(false, true, true, itemView)
                        }

                        // A cancelled pulse is reported exactly like a completed one.
                        override fun onAnimateCancel() {
                            Logger.i(tag, "cardFocusAnim onAnimateCancel")
                            finish?.invoke()
                            callback?.invoke(false, true, true, itemView)
                        }
                    })
                } else {
                    Logger.i(tag, "cardFocusAnim dispatchFocusToScene callback view is null")
                    callback?.invoke(false, false, true, itemView)
                }
            }
        } else {
            Logger.i(tag, "cardFocusAnim HiBoardNestedContainer no exist")
            callback?.invoke(false, false, true, itemView)
        }
    }

    /**
     * offsetUp is only set inside the manager's callback, so callers should read it from
     * onFinished rather than right after this call returns.
     */
    fun scrollToStartScreen(permanentManager: IPermanentManager, onFinished: () -> Unit) {
        permanentManager.getPositionStartScreen {
            Logger.i(tag, "getPositionStartScreen downOffsetPosition $it")
            offsetUp = it
            onFinished.invoke()
        }
    }
}
