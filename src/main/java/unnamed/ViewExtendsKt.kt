/*
 * View helpers to hide, show, and post work to a view's queue, where any exception the work throws
 * is caught and logged at debug level instead of propagating.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

/**
 * Only an explicit true gives GONE; false or null give INVISIBLE.
 */
fun View.setGoneOrInvisible(gone: Boolean? = true) {
    if (gone == true) {
        visibility = View.GONE
    } else {
        visibility = View.INVISIBLE
    }

}

fun safePost(function: () -> Unit) {
    try {
        function()
    } catch (e: Exception) {
        Logger.d("ViewExtends safePose:%s", e.message ?: "e is null")
    }
}

fun safePostDelayed(function: () -> Unit) {
    try {
        function()
    } catch (e: Exception) {
        Logger.d("ViewExtends safePostDelayed:%s", e.message ?: "e is null")
    }
}

fun View.postSafely(function: () -> Unit) {
    post { safePost(function) }
}

fun View.postDelayedSafely(function: () -> Unit, time: Long) {
    postDelayed({ safePostDelayed(function) }, time)
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}
