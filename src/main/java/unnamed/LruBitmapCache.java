/*
 * Keeps bitmaps in memory under keys built from source, width and height, and evicts the least
 * recently used once their total passes a quarter of the heap limit, for example 65536 KB when the
 * heap limit is 256 MB.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruBitmapCache implements BitmapCache {
    public final LruCache<String, Bitmap> bitmapCache;

    public LruBitmapCache() {
        // cache size and entry sizes are measured in kilobytes
        this.bitmapCache = new LruCache<String, Bitmap>(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 4) {
            @Override // android.util.LruCache
            public int sizeOf(String str, Bitmap bitmap) {
                // Integer division means a bitmap under 1024 bytes adds nothing toward the limit.
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
        };
    }

    @Override
    public Bitmap get(String source, int width, int height) {
        return this.bitmapCache.get(BitmapKeys.makeKey(source, width, height));
    }

    @Override
    public void put(String source, int width, int height, Bitmap bitmap) {
        this.bitmapCache.put(BitmapKeys.makeKey(source, width, height), bitmap);
    }
}
