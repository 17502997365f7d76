package unnamed

import android.view.View

fun View.isVisible() = visibility == View.VISIBLE

// setGoneOrInvisible stands once, in ViewExtendsKt.kt (its Boolean? form takes every caller).

fun View.makeVisible() {
    visibility = View.VISIBLE
}
