/*
 * Supplies a bitmap on request; the result is nullable, so callers must handle null.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapProvider {
    fun getBitmap(): Bitmap?
}
