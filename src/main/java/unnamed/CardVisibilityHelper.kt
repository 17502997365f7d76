package unnamed

import android.view.View

/**
 * What an app view of the library does when its card shows again (BaseAppResourceView.showCard,
 * written from that caller): it is drawn anew, so its icon and badge are current.
 */
object CardVisibilityHelper {
    fun onCardShown(view: View) {
        view.invalidate()
    }
}
