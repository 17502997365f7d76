package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap

/** The bitmap that the magic library draws its page over: the system wallpaper (null if unreadable). */
object BitmapHelper {
    fun loadBitmap(context: Context): Bitmap? =
        WallpaperBitmapLoader.load(WallpaperManager.getInstance(context))
}
