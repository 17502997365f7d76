/*
 * Acts once, on the first global layout pass after registration: if the view is as wide as the
 * decor view, or mode is 1 or 3, it sets equal left and right padding while keeping top and bottom
 * padding. It then unregisters itself.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

class PaddingLayoutListener(
    private val view: View,
    private val activity: Activity,
    private val mode: Int,
    private val padding: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        //decor view 的宽和view 的宽一致，则可以设置左右padding
        if (view.width == activity.window.decorView.width ||
            mode == 1 ||
            mode == 3) {
            view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
        }
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
