package unnamed

import android.view.View

fun View.isVisible() = visibility == View.VISIBLE

/**
 * Defaults to GONE, which frees layout space; INVISIBLE keeps it.
 */
fun View.setGoneOrInvisible(isGone: Boolean = true) {
    visibility = if (isGone) {
        View.GONE
    } else {
        View.INVISIBLE
    }
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}
