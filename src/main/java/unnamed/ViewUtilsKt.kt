/*
 * Shows a view, or hides it as GONE so it takes no space.
 */
package unnamed

import android.view.View

fun View.setVisible(value: Boolean) {
    this.visibility = if (value) View.VISIBLE else View.GONE
}
