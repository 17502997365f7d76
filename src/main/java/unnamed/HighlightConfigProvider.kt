/*
 * A factory that, on each invocation, builds an ItemAnimationState from the four held views plus a
 * new animator set created from the icon and root views.
 */
package unnamed

import android.view.View

class HighlightConfigProvider(
    private val iconView: View,
    private val textView: View,
    private val originalItemView: View,
    private val rootView: View
) : () -> ItemAnimationState {

    override fun invoke(): ItemAnimationState {
        return ItemAnimationState.Builder()
            .withIconView(iconView)
            .withTextView(textView)
            .withOriginalItemView(originalItemView)
            .withRootView(rootView)
            .withAnimatorSet(AnimatorProvider.createAnimatorSet(iconView, rootView))
            .build()
    }
}
