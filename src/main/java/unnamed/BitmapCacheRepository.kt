/*
 * Caches bitmaps in a concurrent map keyed by URL, where each entry also lists the integer IDs of
 * every source that stored it. storeBitmap creates or reuses an entry and adds the caller's
 * source. loadBitmap reads by URL and treats recycled bitmaps as misses. removeBitmaps drops the
 * caller's source from entries whose URL is outside the given list, and evicts only those left
 * with no sources, so a bitmap shared by several sources survives until the last one lets go.
 */
package unnamed

import android.graphics.Bitmap

import com.hihonor.servicecore.utils.Logger

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BitmapCacheRepository : BitmapLoader {
    private val bitmapCache: ConcurrentHashMap<String, CachedBitmap> =
        ConcurrentHashMap<String, CachedBitmap>()

    /**
     * removeBitmaps evicts an entry only after this sources list becomes empty.
     */
    inner class CachedBitmap(val sources: CopyOnWriteArrayList<Int>, val bitmap: Bitmap)

    override fun loadBitmap(packageName: String, url: String?): Bitmap? {
        val bitmap = url?.let { bitmapCache[it] }?.bitmap
        Logger.d(
            TAG, "getDrawable: package=$packageName, $url" +
                    ", has bitmap:${bitmap != null}" +
                    ", isRecycled=${bitmap?.isRecycled}"
        )
        // A recycled bitmap counts as a miss but stays in the cache until it is evicted or replaced.
        return if (bitmap != null && bitmap.isRecycled){
            null
        }else{
            bitmap
        }
    }

    /**
     * The filter has a side effect: it removes the source from every entry not in allList, and
     * selects an entry only when that removal happened and emptied the list. Example: sources
     * [1,2], called for source 1 with an empty list, leaves [2] and the entry is kept; a later
     * call for source 2 empties it and it is evicted.
     */
    override fun removeBitmaps(source: SourceAnnotation, allList: List<String>) {
        val removeAll = bitmapCache
            .filter { (key, value) ->
                !allList.contains(key) && value.sources.remove(source.source) && value.sources.isEmpty()
            }
        Logger.d(TAG, "removeInvalidBitmapCache removeAll before size=${bitmapCache.size}")
        var removeResult = false
        // Emptiness is checked again inside computeIfPresent because storeBitmap may have added a
        // source after the filter ran.
        removeAll.keys.forEach { key ->
            bitmapCache.computeIfPresent(key) { _, value ->
                if (value.sources.isEmpty()) {
                    removeResult = true
                    null
                } else value
            }
        }
        Logger.i(TAG, "removeInvalidBitmapCache result=$removeResult removeAll=%s, after size=${bitmapCache.size}", removeAll)
    }

    override fun storeBitmap(
        source: SourceAnnotation,
        packageName: String,
        url: String,
        bitmap: Bitmap?
    ) {
        // This value is used only in the log line.
        val isValid = AndroidUtil3.isBitmapInvalid(bitmap)
        Logger.d(TAG, "putBitmap: $source, package=$packageName, $url, cacheSize:${bitmapCache.size}, bitmap valid=$isValid")
        // An empty URL or a null bitmap stores nothing.
        if (url.isNotEmpty() && bitmap != null) {
            Logger.d(TAG, "putBitmap:%s enable", url)
            // An existing entry keeps its first bitmap unless it was recycled. Only the source is
            // added, without duplicates.
            bitmapCache.compute(url) { _, cached ->
                if (cached != null && !cached.bitmap.isRecycled) {
                    if (!cached.sources.contains(source.source))
                        cached.sources.add(source.source)
                    cached
                } else {
                    // A recycled or absent entry is replaced by the new bitmap, and a recycled
                    // entry's existing sources list is carried over.
                    CachedBitmap(cached?.sources ?: CopyOnWriteArrayList<Int>(), bitmap).apply {
                        if (!this.sources.contains(source.source))
                            this.sources.add(source.source)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "BusinessAppIconRepositoryImpl"
    }
}
