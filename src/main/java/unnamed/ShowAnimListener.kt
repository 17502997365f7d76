/*
 * Restores alpha and X/Y scale to 1 when the animation ends or is cancelled. This way an
 * interrupted enter animation from ViewAnimHelper.playEnterAnim does not leave the view partly
 * faded or shrunk.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ShowAnimListener(view: View) : AnimatorListenerAdapter() {
    private val view: View

    init {
        this.view = view
    }

    override fun onAnimationEnd(animation: Animator) {
        view.setAlpha(1.0f)
        view.setScaleX(1.0f)
        view.setScaleY(1.0f)
    }

    override fun onAnimationCancel(animation: Animator) {
        view.setAlpha(1.0f)
        view.setScaleX(1.0f)
        view.setScaleY(1.0f)
    }
}
