package unnamed

import android.view.View
import android.view.ViewGroup

/** Sets the view's end padding and keeps its other paddings (ExpandFolderView's settings button). */
fun View.paddingEnd(end: Int) = setPaddingRelative(paddingStart, paddingTop, end, paddingBottom)

/** Lays the view out at a fixed width (ExpandFolderView's title row, as wide as the folder's columns). */
fun View.setFixWidth(width: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)).also { it.width = width }
}
