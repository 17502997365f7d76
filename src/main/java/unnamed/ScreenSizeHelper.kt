package unnamed

/** The screen's size in pixels, from the app's display metrics. */
object ScreenSizeHelper {
    fun getScreenWidth(): Int = AppContext.globalContext.resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = AppContext.globalContext.resources.displayMetrics.heightPixels
}
