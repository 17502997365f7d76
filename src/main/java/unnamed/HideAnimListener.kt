/*
 * Sets the view to GONE when its animation ends or is cancelled, so the view ends hidden either
 * way. ViewAnimHelper.playExitAnim attaches it.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimListener(view: View) : AnimatorListenerAdapter() {
    private val view: View

    init {
        this.view = view
    }

    override fun onAnimationEnd(animation: Animator) {
        view.setVisibility(View.GONE)
    }

    override fun onAnimationCancel(animation: Animator) {
        view.setVisibility(View.GONE)
    }
}
