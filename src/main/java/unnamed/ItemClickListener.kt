/*
 * Callback for a click on a list item, given its view, position and an id.
 */
package unnamed

import android.view.View

interface ItemClickListener {
    fun onClick(view: View, position: Int, id: Int)
}
