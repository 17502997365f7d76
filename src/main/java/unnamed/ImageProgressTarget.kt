/*
 * Image load target that reports a final progress of 100 to any download callback registered under
 * the image URL's string form, whether the load fails or succeeds. It reports false on failure and
 * true on success, then unregisters the callback before the base class handles the result.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageProgressTarget(
    view: ImageView?,
    var imageUrl: Any?,
) : ImageTarget(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A null imageUrl skips reporting, and the base handler still runs.
        imageUrl?.let {
            val callback = DownloadProgressManager.getCallback(it.toString())
            if (callback != null) {
                callback.invoke(false, 100, 0, 0)
                DownloadProgressManager.unregisterCallback(it.toString())
            }
        }
        super.onLoadFailed(errorDrawable)
    }

    override fun onResourceReady(
        resource: Drawable,
        transition: ResourceReadyListener<in Drawable>?,
    ) {
        imageUrl?.let {
            val callback = DownloadProgressManager.getCallback(it.toString())
            if (callback != null) {
                callback.invoke(true, 100, 0, 0)
                DownloadProgressManager.unregisterCallback(it.toString())
            }
        }
        super.onResourceReady(resource, transition)
    }
}
