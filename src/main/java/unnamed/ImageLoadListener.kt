/*
 * A Glide request listener that reports one image's preload result to its owner. On failure or
 * success it records the state on the item, calls the item's callback and asks the helper to
 * re-check the overall load result. That work runs in the given scope. Both methods return true,
 * so Glide does not pass the result on to the target.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.hihonor.intelligent.feature.fastapp.presentation.anim.IImagePreload
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImageLoadListener(
    private val helper: ImagePreloadHelper,
    private val fastApp: IImagePreload,
    private val scope: CoroutineScope
) : RequestListener<Drawable> {
    private var aborted: Boolean = false

    companion object {
        private const val TAG = "ImageLoadListener"
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        Logger.w(TAG, "onLoadFailed -> isAbort: %s, model: %s, e: %s", aborted, model, e)
        // When aborted, the result is dropped and nothing is updated.
        if (aborted) {
            return true
        }
        // The state is written before the callback and the helper check run, so checkLoadResult
        // sees FAILED for this item.
        scope.launch {
            fastApp.preloadState = PreloadState.FAILED
            fastApp.setInvalidFlag(8)
            fastApp.imageLoadCallback?.invoke(false)
            helper.checkLoadResult()
        }
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: com.bumptech.glide.request.target.Target<Drawable?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        Logger.d(
            TAG, "onResourceReady -> isAbort: %s, dataSource = %s, model: %s, ",
            aborted, dataSource, model
        )
        if (aborted) {
            return true
        }
        // The same order as the failure path: COMPLETE is recorded before the callback and the
        // helper check.
        scope.launch {
            fastApp.preloadState = PreloadState.COMPLETE
            fastApp.imageLoadCallback?.invoke(true)
            helper.checkLoadResult()
        }
        return true
    }
}
