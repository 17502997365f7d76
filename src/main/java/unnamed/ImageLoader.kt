package unnamed

import android.graphics.Bitmap

/**
 * loadBitmap may return null; showImage accepts a null bitmap.
 */
interface ImageLoader {
    fun showImage(source: ImageSource, key: String, url: String, bitmap: Bitmap?)
    fun preloadImages(source: ImageSource, urls: List<String>)
    fun loadBitmap(url: String, cacheKey: String?): Bitmap?
}
