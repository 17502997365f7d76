package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.doOnLayout

/** The children of a one-line row that its width shows whole (the search page's recommended words). */
val LinearLayout.visibleChildCount: Int
    get() = children.count { it.visibility == View.VISIBLE && it.right <= width - paddingRight }

/** Runs [listener] once the row is laid out, when [visibleChildCount] is known. */
fun LinearLayout.setOnVisibleListener(listener: () -> Unit) {
    doOnLayout { listener() }
}
