/*
 * Holds bitmaps in memory by string key for the AppIconRepository contract; each public method is
 * synchronized on the instance, so writes, reads, clears and removes never interleave with each
 * other. Null or empty keys are ignored on write and remove.
 */
package unnamed

import android.graphics.Bitmap
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap

class AppIconCache : AppIconRepository {

    companion object {

        private const val TAG = "AppAppIconRepositoryImpl"
    }

    private val cache =
        ConcurrentHashMap<String, Bitmap>()

    @Synchronized
    override fun put(key: String?, bitmap: Bitmap, packageName: String) {
        Logger.d(TAG, "putBitmap:$key , cacheSize:${cache.size}")
        if (key.isNullOrEmpty()) return
        cache[key] = bitmap
    }

    @Synchronized
    override fun getCache(key: String?): Bitmap? {
        val bmp = if (key != null) {
            cache[key]
        } else null
        Logger.d(
            TAG,
            "getDrawable :$key , has bitmap:${bmp != null}, isRecycled=${bmp?.isRecycled}"
        )

        // A recycled bitmap can no longer be drawn, so it reads back as null, but its entry stays
        // in the map until it is removed or cleared.
        if (bmp != null && bmp.isRecycled) return null

        return bmp
    }

    @Synchronized
    override fun clearCache() {
        Logger.d(TAG, "clear")
        cache.clear()
        Logger.d(TAG, "clearCache , cacheSize:${cache.size}")
    }

    @Synchronized
    override fun remove(key: String?) {
        if (!key.isNullOrEmpty()) {
            cache.remove(key)
        }
        Logger.d(TAG, "remove:$key , cacheSize:${cache.size}")
    }

    @Synchronized
    override fun getAll(): Map<String, Bitmap> {
        return cache
    }
}
