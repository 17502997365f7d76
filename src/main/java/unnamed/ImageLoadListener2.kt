/*
 * Glide RequestListener that records the outcome of an icon preload on a ServiceCard. Both
 * callbacks move their work onto the image preload thread, update the card's preload state and
 * report validity to the card's optional checker. A failure also records IMAGE_LOAD_FAILED and,
 * unless skipRetry is set, asks IconPreloader to preload again by channel. Both return true, which
 * tells Glide the event is handled and the target is not updated.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hihonor.servicecore.utils.Logger

class ImageLoadListener2(
    private val imageLoadHelper: IconPreloader,
    private val iconService: ServiceCard,
    private val skipRetry: Boolean
) : RequestListener<Drawable> {

    companion object {
        private const val TAG = "ImageLoadListener"
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Logger.w(TAG, "onLoadFailed -> model: %s, e: %s", model, e)
        ThreadUtil.launchInImagePreloadThread {
            iconService.setPreloadState(LoadState2.FAILED)
            iconService.setExposeFailedReason(FilterReason.IMAGE_LOAD_FAILED)
            iconService.getValidityChecker()?.invoke(false)

            // With skipRetry true, the failure is final and no new preload is started.
            if (!skipRetry) {
                imageLoadHelper.preloadByChannel(iconService)
            }
        }
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        ThreadUtil.launchInImagePreloadThread {
            iconService.setPreloadState(LoadState2.COMPLETE)
            // The loaded drawable is stored on the card as its placeholder before the checker is
            // told the load succeeded.
            iconService.setPlaceholderDrawable(resource)
            iconService.getValidityChecker()?.invoke(true)
        }
        return true
    }
}
