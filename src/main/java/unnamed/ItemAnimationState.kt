/*
 * Holds the views, animator set, list positions and bounds for one item animation; callers fill it
 * through the nested Builder.
 */
package unnamed

import android.animation.AnimatorSet
import android.graphics.RectF
import android.view.View

class ItemAnimationState {

    internal var rootView: View? = null
    internal var originalItemView: View? = null
    internal var animatorSet: AnimatorSet? = null
    internal var iconView: View? = null
    internal var textView: View? = null
    // -1 means no position
    internal var position = -1
    /**
     * targetPosition uses the same -1 default as position.
     */
    internal var targetPosition = -1
    /**
     * Always null; no transition is ever produced.
     */
    val transition: ItemTransition?
        get() = null
    var bounds = RectF()

    companion object

    class Builder {
        /**
         * The Builder fills one instance, and build returns that same object each time, so setters
         * called after build still change the returned state.
         */
        val target = ItemAnimationState()
        fun build(): ItemAnimationState {
            return target
        }

        fun withRootView(view: View?): Builder {
            target.rootView = view
            return this
        }

        fun withAnimatorSet(animatorSet: AnimatorSet): Builder {
            target.animatorSet = animatorSet
            return this
        }

        fun withIconView(viewIcon: View): Builder {
            target.iconView = viewIcon
            return this
        }

        fun withTextView(viewText: View): Builder {
            target.textView = viewText
            return this
        }

        fun withOriginalItemView(originalItemView: View): Builder {
            target.originalItemView = originalItemView
            return this
        }
    }
}
