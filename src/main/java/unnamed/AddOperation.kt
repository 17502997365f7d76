/*
 * Pairs a view with a tag and an insertion index.
 */
package unnamed

import android.view.View

data class AddOperation(val view: View, val tag: Any, val index: Int)
