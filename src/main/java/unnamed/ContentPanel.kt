/*
 * Declares the contract for a panel that holds a content ViewGroup. Callers query and change its
 * integer state, height, offset, padding and visibility, toggle its expansion, bind items of any
 * type to views by position, and run named actions with an optional callback.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

interface ContentPanel {
    fun getContentView(): ViewGroup?
    fun collapse()
    fun getContentHeight(): Int
    fun getState(): Int
    fun setState(state: Int)
    fun setHeight(height: Int)
    fun setOffset(offset: Int)
    fun isVisible(): Boolean
    fun show()
    fun hide()
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setClickable(clickable: Boolean)
    fun isEnabled(): Boolean
    fun contains(body: Any): Boolean
    fun bindItem(view: View, body: Any, position: Int)
    fun isSelected(body: Any): Boolean
    fun isExpanded(): Boolean
    fun setExpanded(expand: Boolean)
    fun runAction(name: String, event: (() -> Unit)?)
}
