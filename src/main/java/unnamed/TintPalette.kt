package unnamed

import android.os.Build

/**
 * The two colours a themed (monochrome) icon is tinted with: index 0 the background, index 1 the
 * icon. They follow the system palette where it has one (Android 12 and up), else a plain light
 * grey and dark grey.
 */
object TintPalette {
    val tintColors: IntArray
        get() {
            val context = AppGlobals.getContext()
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intArrayOf(
                    context.getColor(android.R.color.system_accent1_100),
                    context.getColor(android.R.color.system_neutral2_700)
                )
            } else {
                intArrayOf(0xFFE0E0E0.toInt(), 0xFF424242.toInt())
            }
        }
}
