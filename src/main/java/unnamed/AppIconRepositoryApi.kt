package unnamed

import android.graphics.Bitmap

/** The in-memory store of app icon bitmaps, by icon hash key, that the app icon use case reads and fills. */
interface AppIconRepository {
    fun put(key: String?, bitmap: Bitmap, packageName: String)

    fun getCache(key: String?): Bitmap?

    fun remove(key: String?)

    fun clearCache()

    fun getAll(): Map<String, Bitmap>
}
