/*
 * Defines how a view's outline is supplied, clipped, enabled and cleared, plus resource id lookup
 * by key.
 */
package unnamed

import android.graphics.Outline
import android.view.View

interface ViewOutlineCallback {
    fun getOutline(view: View, outline: Outline)
    fun canClip(): Boolean
    fun getResourceId(key: String): Int
    fun isOutlineEnabled(): Boolean
    fun clearOutline(view: View)
}
