/*
 * Drives a play/pause ImageView for a video layer without creating a view of its own.
 * bindFullScreenImage supplies the view, two icon resources and two square sizes, and a controller
 * listener swaps the icons as events arrive. The completed flag is set by event 1014 and cleared
 * by any event other than 1001 and 1003. It decides which icon a bind shows, and whether a click
 * resets CompleteManager and applies a pending seek from FeedVideoUiLayer before playing. Clicks
 * also pause or start the ElapsedTimer and toggle the UI layer's auto-hide.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hihonor.servicecore.utils.Logger

class PlayPauseLayer2(
    fullScreenManager: FullScreenManager,
    completeManager: CompleteManager,
    playTimeManager: ElapsedTimer
) : VideoLayer() {

    private val fullScreenManager = fullScreenManager
    private val completeManager = completeManager
    private val playTimeManager = playTimeManager

    private var fullScreenImage: ImageView? = null
    private var playImageRes: Int? = null
    private var largeSize: Int = 0
    private var smallSize: Int = 0



    private var completeImageRes: Int? = null
    private var completed = false

    /**
     * Returns null because the layer draws nothing itself; the image view arrives through
     * bindFullScreenImage.
     */
    override fun createView(parent: ViewGroup): View? = null

    /**
     * The same listener object is added here and in onControllerAttached.
     */
    override fun onControllerChanged(controller: VideoController) {
        controller.addListener(listener)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addListener(listener)
    }

    private val listener: Listener = object : Listener {
        override fun onEvent(event: PooledItem) {
            // Completion marks the state and shows the complete icon. Both are skipped silently if
            // bind has not happened yet.
            if (event.type == 1014) { // 播放完成事件
                completed = true

                completeImageRes?.let { fullScreenImage?.setImageResource(it) }
                completeManager.setDuration(100)
            } else if (event.type == 1003) {
                playImageRes?.let { fullScreenImage?.setImageResource(it) }

            } else if (event.type != 1001) {
                completed = false
            }
        }
    }

    /**
     * Square sizing: largeSize for fullscreen, smallSize otherwise. Both are 0 until
     * bindFullScreenImage has run.
     */
    fun updateImageSize(fullscreen: Boolean) {
        fullScreenImage?.apply {
            val layoutParams: ViewGroup.LayoutParams? = this.layoutParams
            layoutParams?.let{
                if (fullscreen) {
                    layoutParams.width = largeSize
                    layoutParams.height = largeSize
                } else {
                    layoutParams.width = smallSize
                    layoutParams.height = smallSize
                }
            }
            // Reassigning layoutParams makes the view request a new layout; changing the fields
            // alone would not.
            this.layoutParams = layoutParams

        }
    }

    /**
     * Acts only after completion. The pending seek is consumed from FeedVideoUiLayer and becomes 0
     * when that layer or its value is missing. A 0 leaves the start time untouched.
     */
    fun seekAfterComplete() {
        if (completed) {
            val seekTime =
                layerHost?.findLayer(FeedVideoUiLayer::class.java)?.consumePendingSeek() ?: 0
            Logger.d("PlayPauseLayer", "assertCompleteSeekPlay afterCompleteSeek $seekTime")
            if (seekTime != 0) {
                controller?.setStartTime(seekTime)
            }
        }
    }

    /**
     * 绑定全屏图片视图控制
     */
    fun bindFullScreenImage(
        fullScreenImageView: ImageView?,
        playImageResId: Int,
        completeImageResId: Int,
        largeSize: Int,
        smallSize: Int
    ) {
        fullScreenImage = fullScreenImageView
        completeImageRes = completeImageResId
        playImageRes = playImageResId
        this.largeSize = largeSize
        this.smallSize = smallSize
        // A rebind after completion shows the complete icon instead of the play icon.
        if (completed) { // 播放完成状态，播放完成图片
            fullScreenImageView?.setImageResource(completeImageResId)
        } else {
            fullScreenImageView?.setImageResource(playImageResId)
        }
        fullScreenImageView?.setOnClickListener {
            // A missing controller counts as not playing, so the click takes the play branch.
            val isPlaying = controller?.isPlaying ?: false
            Logger.i("PlayPauseLayer", "setFullScreenImageViewControl play:$isPlaying")
            if (isPlaying) {
                fullScreenImageView.setImageResource(completeImageResId)
                controller?.pause(false)
                playTimeManager.pause()
                layerHost?.findLayer(FeedVideoUiLayer::class.java)?.setAutoHide(false)
            } else {
                fullScreenImageView.setImageResource(playImageResId)
                // Order matters: the complete state is reset and the start time set before play()
                // is called.
                if (completed) {
                    completeManager.reset()
                }
                seekAfterComplete()
                controller?.play()
                playTimeManager.start()
                layerHost?.findLayer(FeedVideoUiLayer::class.java)?.setAutoHide(true)
            }
            // Runs after either branch, so every click restarts the hide timer.
            layerHost?.findLayer(FeedVideoUiLayer::class.java)?.restartHideTimer()
        }
        // The initial size follows the current fullscreen state, using the same rule as
        // updateImageSize.
        val fullScreen = fullScreenManager.isFullScreen()
        if (fullScreen) {
            fullScreenImageView?.apply {
                val layoutParams: ViewGroup.LayoutParams? = fullScreenImageView.layoutParams
                layoutParams?.apply {
                    this.width = largeSize
                    this.height = largeSize
                }
                this.layoutParams = layoutParams
            }
        } else {
            fullScreenImageView?.apply {
                val layoutParams: ViewGroup.LayoutParams? = layoutParams
                layoutParams?.apply {
                    this.width = smallSize
                    this.height = smallSize
                }
                this.layoutParams = layoutParams
            }
        }
    }

    override val layerName: String
        get() = PlayPauseLayer2::class.java.simpleName

    companion object
}
