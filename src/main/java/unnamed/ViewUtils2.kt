package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Size and margin setters for a view already in a layout: each changes its layout params in place
 * and asks for a new layout. A view without margin params keeps its margins.
 */
object ViewUtils2 {
    fun setSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    fun setMarginStart(view: View, margin: Int) = view.setMarginStart(margin)

    fun setMarginEnd(view: View, margin: Int) = view.setMarginEnd(margin)
}

fun View.setMarginStart(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = margin
    layoutParams = params
}

fun View.setMarginEnd(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginEnd = margin
    layoutParams = params
}
