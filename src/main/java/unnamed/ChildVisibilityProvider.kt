package unnamed

import android.view.View

/** A container that tells whether one of its child views shows (the card stack: its top cards, or all when open). */
interface ChildVisibilityProvider {
    fun isVisible(child: View): Boolean
}
