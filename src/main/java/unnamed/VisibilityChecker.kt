package unnamed

import android.view.View

/** A container that tells whether a card view inside it shows (a stack shows only its top card while closed). */
interface VisibilityChecker {
    fun isVisible(v: View): Boolean
}
