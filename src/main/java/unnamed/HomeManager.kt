package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The library page's home list, as HomeViewManager runs it and the main view drives it: inflation,
 * showing on the way back to home and hiding when leaving it, exposure, padding, scrolling and the
 * folder state.
 */
interface HomeManager {
    fun inflateHomeView(context: Context, root: ViewGroup, inflateDone: (View) -> Unit)
    fun onTrackShown()

    /** Lays the list out again for a new configuration. */
    fun releaseHomeView()

    /** Back to home; skipAnimation leaves the list's show step and exposure timer out. */
    fun onShow(isCloseFolder: Boolean, skipAnimation: Boolean)

    /** Leaving home, for a folder (isOpenFolder) or for another page. */
    fun onHide(isOpenFolder: Boolean)
    fun isScrollToTop(): Boolean
    fun trimMemory()
    fun applyFolderMode(inFolder: Boolean)
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun scrollToTop()
    /** A view over the home list (a dialog) that its exposure counts as covering it, and its removal. */
    fun attachLayout(view: View)
    fun detachLayout(view: View)
    fun isScrolling(): Boolean
    fun setLocked(locked: Boolean)
    fun isLocked(): Boolean
    fun setVisibleToUser(visible: Boolean)
    fun hideAllFolders()
    fun resetFolderState()
    fun setBadgeEnabled(enabled: Boolean)
}
