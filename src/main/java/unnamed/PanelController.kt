/*
 * Defines a panel that inflates into a container, reports to a FolderEventListener, and can be
 * shown, hidden, faded, padded and scrolled. The inflate callback receives the panel's root view,
 * which may be null.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

interface PanelController {
    fun getRootView(): View?
    fun isVisible(): Boolean

    fun inflate(
        container: ViewGroup,
        showAfterInflate: Boolean,
        showAnimationAfterInflate: Boolean,
        afterInflate: (View?) -> Unit
    )

    fun setListener(listener: FolderEventListener)
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun onAttachedToWindow()
    fun reset()
    fun setAlpha(alpha: Float)
    fun show(animate: Boolean): View?
    fun hide(): View?
    fun setScrollEnabled(enable: Boolean)
    fun isScrollToTop(): Boolean
    fun releaseRVScrollHandler()
}
