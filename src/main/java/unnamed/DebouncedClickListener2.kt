/*
 * Forwards a click to onDebouncedClick only when DoubleClickUtils does not report it as a repeated
 * click.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.DoubleClickUtils

abstract class DebouncedClickListener2 : View.OnClickListener {

    abstract fun onDebouncedClick(view: View?)

    override fun onClick(v: View) {
        if (!DoubleClickUtils.isDoubleClick(v)) {
            onDebouncedClick(v)
        }
    }

}
