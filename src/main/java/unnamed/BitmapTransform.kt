/*
 * Used as a Glide transformation: transform does the scaling, while the cache key, equals and
 * hashCode all rest on one constant id, so every instance counts as the same transformation for
 * Glide's memory and disk caches.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** The hot list's board logo in its sub-tab: the whole logo scaled into the tab icon's size. */
class BitmapTransform : BitmapTransformation() {
    /**
     * For example, a 200x100 logo fitted into 48x48 comes out 48x24.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BitmapTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "unnamed.BitmapTransform"
    }
}
