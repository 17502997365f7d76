/*
 * Holds a view's scale, translation and alpha, defaulting to identity values (scales 1,
 * translations 0, alpha 1).
 */
package unnamed

import android.view.View

class TransformState(
    var scaleX: Float = 1.0f,
    var scaleY: Float = 1.0f,
    var translationX: Float = 0.0f,
    var translationY: Float = 0.0f,
    var alpha: Float = 1.0f
) {
    companion object {
        /**
         * Hands view and transform to withNonNull with a block that returns a function; that
         * function logs the values, copies both scales and translations onto the view, and sets
         * alpha through setViewAlpha.
         */
        fun applyTransform(view: View?, transform: TransformState?) {
            withNonNull(view, transform) { v, t ->
                object : () -> Unit {
                    override fun invoke() {
                        DebugLogUtils.logDebug(
                            "TransBuilder setTrans scale=" + t.scaleX + " translationY=" + t.translationY + " alpha=" + t.alpha
                        )
                        v.scaleX = t.scaleX
                        v.scaleY = t.scaleY
                        v.translationX = t.translationX
                        v.translationY = t.translationY
                        setViewAlpha(v, t.alpha)
                    }
                }
            }
        }
    }
}
