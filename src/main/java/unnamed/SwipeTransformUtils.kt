package unnamed

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The card transforms of a vertical swipe on the scene stack, between the stack's layout states
 * (StackLayoutHelper): the top card at full size, the next one at 0.9 and 0.6 alpha, and a card
 * rolled back on top starting above the stack at 0.95. The progress is the swipe distance over
 * the stack's height.
 */
object SwipeTransformUtils {

    private fun progress(dY: Float, stackView: View?): Float {
        val height = stackView?.height ?: 0
        return if (height <= 0) 1f else (abs(dY) / height).coerceIn(0f, 1f)
    }

    /** True when the touch lies on [view] (in its parent's coordinates). */
    fun isTouchInside(view: View?, event: MotionEvent): Boolean {
        view ?: return false
        return event.x >= view.left && event.x <= view.right && event.y >= view.top && event.y <= view.bottom
    }

    /** Swipe down: the card rolled back on top drops from above the stack into the top place. */
    fun transformTopCardPositive(dY: Float, state: TransformState, stackView: View?) {
        val progress = progress(dY, stackView)
        val startY = -((stackView?.height ?: 0) - (stackView?.paddingBottom ?: 0)).toFloat()
        state.scaleX = 0.95f + 0.05f * progress
        state.scaleY = state.scaleX
        state.translationX = 0f
        state.translationY = startY * (1 - progress)
        state.alpha = 1f
    }

    /** Swipe down: the former top card shrinks and fades toward the middle place. */
    fun transformNextCardPositive(dY: Float, state: TransformState, offsetY: Float, stackView: View?) {
        val progress = progress(dY, stackView)
        state.scaleX = 1f - 0.1f * progress
        state.scaleY = state.scaleX
        state.translationX = 0f
        state.translationY = offsetY
        state.alpha = 1f - 0.4f * progress
    }

    /** Swipe up: the top card follows the finger. */
    fun transformTopCardNegative(dY: Float, state: TransformState) {
        state.scaleX = 1f
        state.scaleY = 1f
        state.translationX = 0f
        state.translationY = dY
        state.alpha = 1f
    }

    /** Swipe up: the next card grows and brightens toward the top place. */
    fun transformNextCardNegative(dY: Float, state: TransformState, stackView: View?) {
        val progress = progress(dY, stackView)
        state.scaleX = 0.9f + 0.1f * progress
        state.scaleY = state.scaleX
        state.translationX = 0f
        state.translationY = 0f
        state.alpha = 0.6f + 0.4f * progress
    }
}
