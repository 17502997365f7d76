/*
 * Returns the wallpaper's own bitmap when it is bitmap-backed, or draws any other drawable into a
 * new ARGB bitmap; no drawable or a SecurityException gives null.
 */
package unnamed

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import com.hihonor.servicecore.utils.Logger

/** Reads the system wallpaper as a bitmap (null when it can't be read, e.g. without permission). */
object WallpaperBitmapLoader {
    fun load(wallpaperManager: WallpaperManager): Bitmap? = try {
        when (val drawable = wallpaperManager.drawable) {
            null -> null
            is BitmapDrawable -> drawable.bitmap
            else -> {
                // A drawable without an intrinsic size reports -1; clamping to 1 keeps
                // createBitmap valid and yields a 1x1 bitmap.
                val width = drawable.intrinsicWidth.coerceAtLeast(1)
                val height = drawable.intrinsicHeight.coerceAtLeast(1)
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(Canvas(it))
                }
            }
        }
    } catch (e: SecurityException) {
        Logger.e("WallpaperBitmapLoader", "no permission to read the wallpaper")
        null
    }
}
