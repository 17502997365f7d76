package unnamed

import android.graphics.Bitmap

/**
 * The screen capture that the menu's background uses on devices with the page-slide animation
 * (MenuManager.getWallpaperBitmap, its one caller). Capturing the screen is a system app's
 * permission that this build doesn't hold, so it gives no bitmap and the menu takes its plain
 * tinted background instead.
 */
object SnapShotUtils {
    fun captureScreenshot(): Bitmap? = null
}
