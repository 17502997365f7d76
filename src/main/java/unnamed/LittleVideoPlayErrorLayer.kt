/*
 * Draws an error overlay on a short-video player according to the error type given at
 * construction. For "play_error" it shows a refresh icon and message; a tap on either spins the
 * icon, and the registered Retryable is called when the spin ends. For "video_invalidate" it shows
 * a forbid icon and message with no tap handling. The inner listener hides the layer on player
 * events 1001, 1011 and 1006 and shows it on 1007. The listener is registered when a controller
 * attaches and removed when the controller changes.
 */
package unnamed

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class LittleVideoPlayErrorLayer(private var mErrorType: String) : VideoLayer() {

    private val eventListener = PlaybackEventListener()

    /**
     * Null until setVideoRetryLayerClick is called, so an animation that ends before then triggers
     * no retry.
     */
    private var retryListener: Retryable? = null

    fun setVideoRetryLayerClick(retryListener: Retryable) {
        this.retryListener = retryListener
    }

    override val layerName: String
        get() = "littleVideoPlayError"

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layer_little_video_play_error, parent, false)
        val errorIcon = view.findViewById<HwImageView>(R.id.error_icon)
        val errorReason = view.findViewById<HwTextView>(R.id.error_reason)
        // Any type other than these two strings keeps the layout's default icon and text and gets
        // no click handlers.
        if (mErrorType == "play_error") {
            errorIcon.setImageResource(R.drawable.feed_icsvg_public_refresh)
            errorReason.findViewById<HwTextView>(R.id.error_reason)
                .setText(R.string.little_video_play_error)
            errorIcon.setOnClickListener{
                startRotateAnimation(errorIcon)
            }
            errorReason.setOnClickListener{
                startRotateAnimation(errorIcon)
            }
        } else if (mErrorType == "video_invalidate") {
            errorIcon.setImageResource(R.drawable.feed_icsvg_public_forbid)
            errorReason.findViewById<HwTextView>(R.id.error_reason)
                .setText(R.string.little_video_invalidate)
        }
        return view
    }


    inner class PlaybackEventListener : Listener {
        override fun onEvent(event: PooledItem) {
            val type = event.type
            Log.d("PlayErrorLayer", "eventListener onEvent $type")
            // Any other event type leaves visibility unchanged.
            when (type) {
                1001,
                1011,
                1006,
                -> {
                    Log.d("PlayErrorLayer", "播放器释放")
                    hide()
                }
                1007 -> {
                    Log.d("PlayErrorLayer", "播放错误")
                    // 播放错误，展示当前画面
                    show()
                }
            }
        }
    }

    /**
     * Loads the rotation from hostContext on each tap. The retry fires when the animation ends,
     * not at the tap itself.
     */
    fun startRotateAnimation(imageView: HwImageView) {
        val animation = AnimationUtils.loadAnimation(
            hostContext, R.anim.feed_animation_rotate
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                Logger.d("LittleVideoPlayErrorLayer", "animation:%s", "onAnimationStart")
            }

            override fun onAnimationRepeat(animation: Animation?) {
                Logger.d("LittleVideoPlayErrorLayer", "animation:%s", "onAnimationRepeat")
            }

            override fun onAnimationEnd(animation: Animation?) {
                retryListener?.retry()
            }
        })
        imageView.startAnimation(animation)
    }

    /**
     * Removing the listener here pairs with the add in onControllerAttached, so the layer stops
     * receiving that controller's events.
     */
    override fun onControllerChanged(controller: VideoController) {
        controller.removePlayListener(eventListener)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addPlayListener(eventListener)
    }
}
