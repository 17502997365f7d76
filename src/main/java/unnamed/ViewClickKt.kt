/*
 * Installs click listeners that ignore a click whenever DoubleClickUtils.isDoubleClick(1000)
 * reports a repeat.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.DoubleClickUtils

fun View.onDebouncedClick(onClick: () -> Unit) {
    setOnClickListener {
        if (DoubleClickUtils.isDoubleClick(1000)) {
            return@setOnClickListener
        }
        onClick()
    }
}

/** [onDebouncedClick] under the names that the card views use. */
fun View.setDebouncedClickListener(onClick: () -> Unit) = onDebouncedClick(onClick)

/**
 * Without this JvmName, the function would compile to the same static signature as the extension
 * above, setDebouncedClickListener(View, Function0). A null view is ignored.
 */
@JvmName("setDebouncedClickListenerOn")
fun setDebouncedClickListener(view: View?, onClick: () -> Unit) {
    view?.onDebouncedClick(onClick)
}
