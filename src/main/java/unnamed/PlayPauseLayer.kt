/*
 * Video overlay layer named "pause" that inflates vevod_pause_layer and shows or hides itself when
 * controller events arrive. Attaching a controller subscribes eventListener, and a controller
 * change unsubscribes it from the controller passed in. When the video view attaches, the layer
 * toggles playback: if playing it pauses and reports onPause, otherwise it plays and reports
 * onDestroy. Detaching the view reports onResume to whatever listener setOperationListener stored.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.R
import com.hihonor.feed.ttplay.view.HonorVideoView

/**
 * 播放/暂停层
 */
class PlayPauseLayer : VideoLayer() {

    private var operationListener: LifecycleListener? = null


    override val layerName: String
        get() = "pause"

    override fun createView(parent: ViewGroup): View {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.vevod_pause_layer, parent, false
        )
        view.setOnClickListener(null)
        // Android's setOnClickListener turns clickable on, so the flag is cleared afterwards to
        // leave the view non-clickable.
        view.setClickable(false)
        return view
    }

    override fun onControllerChanged(controller: VideoController) {
        controller.removeListener(eventListener)
    }

    override fun onVideoViewAttached(view: HonorVideoView?) {
        if (controller?.isPlaying == true) {
            controller?.pause(false)
            operationListener?.onPause()
        } else {
            controller?.play()
            operationListener?.onDestroy()
        }
    }

    override fun onVideoViewDetached(view: HonorVideoView?) {
        operationListener?.onResume()
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addListener(eventListener)
    }

    fun setOperationListener(operationListener: LifecycleListener) {
        this.operationListener = operationListener
    }

    private val eventListener = object : Listener {
        override fun onEvent(event: PooledItem) {
            // 1002、1003、1006 隐藏本层，1004 显示本层
            when (event.type) {
                1002, 1003, 1006 -> hide()
                1004 -> show()
                else -> {

                }
            }
        }
    }
}
