package unnamed

import android.view.View
import androidx.core.view.doOnNextLayout

/** Runs [action] once this view has been laid out next (after the change that asks for it). */
fun View.postOnLayout(action: () -> Unit) {
    doOnNextLayout { action() }
}
