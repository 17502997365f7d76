/*
 * Process-wide holder for scan settings: an enabled flag, the scan rectangle and the preview size.
 * It keeps the last value set for each.
 */
package unnamed

import android.graphics.RectF
import android.util.Size

object ScanConfig {
    private var enabled: Boolean = false
    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before their setter
     * has been called.
     */
    private lateinit var scanSize: RectF
    private lateinit var previewSize: Size
    /**
     * The scan rectangle is logged on every read and returned as the same stored object, not a
     * copy.
     */
    fun getScanSize() = scanSize.apply { AppLogger.d("getScanSize=${scanSize}") }
    fun getPreviewSize() = previewSize
    fun isEnabled() = enabled

    fun setPreviewSize(size: Size) {
        previewSize = size
    }

    fun setScanSize(size: RectF) {
        scanSize = size
    }

    fun setEnabled(it: Boolean) {
        enabled = it
    }

}
