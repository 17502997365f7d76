/*
 * Holds at most one String callback and one Drawable callback; setting a callback replaces the
 * previous one, and either may be null.
 */
package unnamed

import android.graphics.drawable.Drawable

class CallbackHolder {
    var stringAction: ((String) -> Unit)? = null
    var drawableAction: ((Drawable) -> Unit)? = null

    fun setOnStringAction(action: (String) -> Unit) {
        stringAction = action
    }

    fun setOnDrawableAction(action: (Drawable) -> Unit) {
        drawableAction = action
    }
}
