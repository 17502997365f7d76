package unnamed;

import android.graphics.Bitmap;

/**
 * Cache of bitmaps looked up by key and size.
 */
public interface BitmapCache {
    /**
     * Returns the cached bitmap for the given key and size.
     */
    Bitmap get(String key, int width, int height);

    /**
     * Stores a bitmap under the given key and size.
     */
    void put(String key, int width, int height, Bitmap bitmap);
}
