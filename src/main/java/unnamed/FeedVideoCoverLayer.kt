/*
 * Supplies the cover image layer over a video: a full-size, black-backed, centre-cropped image
 * view. While attached to a controller it listens to play events, hiding the cover on event types
 * 1002 and 1003 and showing it on 1006; each show reloads the image from the player's cover URL.
 * Leaving fullscreen triggers a show, while entering fullscreen leaves the cover as it is.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

/**
 * 视频封面layer
 *
 */
class FeedVideoCoverLayer :  VideoLayer() {

    override fun createView(parent: ViewGroup): View {
        val coverView = HwImageView(parent.context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        coverView.setBackgroundColor(parent.resources.getColor(android.R.color.black))
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams.gravity = Gravity.CENTER
        coverView.layoutParams = layoutParams
        return coverView
    }

    /**
     * Removes the same listener instance that onControllerAttached adds.
     */
    override fun onControllerChanged(controller: VideoController) {
        controller.removePlayListener(videoEventListener)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addPlayListener(videoEventListener)
    }

    override val layerName: String?
        get() = FeedVideoCoverLayer::class.java.simpleName

    override fun show() {
        super.show()
        refreshCover()
    }

    /**
     * Does nothing when the view is not created, there is no host context, or that context is a
     * destroyed Activity; a missing player or video data passes a null URL to loadImage.
     */
    fun refreshCover() {
        val coverView = layerView ?: return
        coverView as HwImageView
        val dstCtx: Context = hostContext ?: return
        if (dstCtx is Activity && dstCtx.isDestroyed) return
        val player: HonorVideoView? = videoView
        val url = player?.videoData?.coverUrl
        coverView.loadImage(url, DefaultCoverConfigurator)
    }

    override fun onFullscreenChanged(isFullscreen: Boolean) {
        if (isFullscreen) { //全屏不显示封面
            return
        }
        show()
    }

    fun clearCover() {
        Logger.d("--setImageDrawableToNull--")
        val coverView = layerView ?: return
        coverView as HwImageView
        coverView.clear()
    }

    /**
     * Same guards as refreshCover, but loads the given URL and forwards the optional listener
     * through ListenerCoverConfigurator.
     */
    fun loadCover(coverurl: String, listener: ((CallbackHolder) -> Unit)?) {
        val coverView = layerView ?: return
        coverView as HwImageView
        val dstCtx = hostContext ?: return
        if (dstCtx is Activity && dstCtx.isDestroyed) return
        coverView.loadImage(coverurl, ListenerCoverConfigurator(listener))
    }

    /**
     * Created once per layer, so the add and remove calls refer to the same object; event types
     * other than the three listed are ignored.
     */
    private val videoEventListener = object : Listener {
        override fun onEvent(event: PooledItem) {
            when (event.type) {
                1002,
                1003 -> hide()

                1006 -> show()
            }
        }
    }

}
