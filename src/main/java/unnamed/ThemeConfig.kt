package unnamed

/**
 * Whether app icons are drawn in their themed (monochrome) form. BitmapUtil reads it when it
 * draws an adaptive icon; it stays off until the host turns themed icons on.
 */
object ThemeConfig {
    @Volatile
    var isMonochromeEnabled: Boolean = false
}
