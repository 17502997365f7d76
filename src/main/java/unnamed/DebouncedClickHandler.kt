/*
 * Forwards a click with its coordinates to onViewClicked unless DoubleClickUtils reports a
 * repeated click.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.DoubleClickUtils

open class DebouncedClickHandler {
    fun handleClick(view: View, x: Int, y: Int) {
        if (!DoubleClickUtils.isDoubleClick()) {
            onViewClicked(view, x, y)
        }
    }

    /**
     * Subclasses must override this; the base version throws.
     */
    open fun onViewClicked(view: View, x: Int, y: Int) {
        throw NullPointerException()
    }
}
