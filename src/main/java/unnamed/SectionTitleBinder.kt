package unnamed

import android.view.View
import android.widget.TextView

/**
 * Shows a feed row's section title in the row's title bar (the little-video row's); a row with no
 * section title hides the bar.
 */
fun bindTitle(title: TextView, titleBar: View, sectionTitle: String?) {
    if (sectionTitle.isNullOrEmpty()) {
        titleBar.visibility = View.GONE
    } else {
        title.text = sectionTitle
        titleBar.visibility = View.VISIBLE
    }
}
