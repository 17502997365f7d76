package unnamed

import android.graphics.drawable.Drawable

/**
 * Keeps one callback per kind; each setter replaces the previous one.
 */
class CallbackHolder {
    var stringAction: ((String) -> Unit)? = null
        private set
    var drawableAction: ((Drawable) -> Unit)? = null
        private set

    fun setOnStringAction(action: (String) -> Unit) {
        stringAction = action
    }

    fun setOnDrawableAction(action: (Drawable) -> Unit) {
        drawableAction = action
    }
}
