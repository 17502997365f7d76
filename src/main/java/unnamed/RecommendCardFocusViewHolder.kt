/*
 * Plays a focus pulse on the recommendation card inside a list item and reports the outcome
 * through the callback. The item must pass the LinearLayout check, have a visible child, and
 * contain a valid view tagged "RecommendCardContainer". When any check fails, the callback gets
 * false as its second flag and nothing animates. When the pulse completes or is cancelled, the
 * second flag is true. Every callback call passes false first, true third, and the item view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.hihonor.servicecore.utils.Logger

class RecommendCardFocusViewHolder : CardFocusScrollHelper() {

    override fun performFocusAnim(
        itemView: View,
        tag: String?,
        changeType: String?,
        callback: ((Boolean, Boolean, Boolean, View?) -> Unit)?,
    ) {
        // The ViewGroup cast below relies on this check passing first.
        if (!ViewParentUtils.isLinearLayout(itemView)) {
            Logger.i(tag, "cardFocusAnim itemView no recommend exposure LinearLayout type")
            callback?.invoke(false, false, true, itemView)
            return
        }
        // The first visible child, in layout order, is the view that gets animated.
        val cardAreaView = (itemView as ViewGroup).children.firstOrNull { view -> ViewParentUtils.isVisibleView(view) }
        if (null == cardAreaView) {
            Logger.i(tag, "cardFocusAnim cardAreaView no recommend card area")
            callback?.invoke(false, false, true, itemView)
            return
        }
        if (ViewParentUtils.isValidView(itemView.findViewWithTag("RecommendCardContainer"))) {
            FocusAnimationHelper.playFocusPulse(cardAreaView, object : AnimationCallback {
                override fun onAnimateComplete() {
                    Logger.i(tag, "cardFocusAnim onAnimateComplete")
                    callback?.invoke(false, true, true, itemView)
                }

                override fun onAnimateCancel() {
                    Logger.i(tag, "cardFocusAnim onAnimateCancel")
                    callback?.invoke(false, true, true, itemView)
                }

                // The start of the animation is only logged; the callback waits for completion or
                // cancellation.
                override fun onAnimationStart() {
                    Logger.i(tag, "cardFocusAnim onAnimationStart")
                }
            })
        } else {
            Logger.i(tag, "cardFocusAnim recommendCardContainer is error")
            callback?.invoke(false, false, true, itemView)
        }
    }


}
