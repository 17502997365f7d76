/*
 * Overlays loading, retry and unable-to-play views on a video and drives them from player events.
 * The listener records timing, reports readiness or errors, or schedules a state message on a
 * main-looper handler. handleMessage then shows one of the three views and reports its state code.
 * Messages from events are delayed 500 ms so a quick recovery can cancel them, while the public
 * show methods post at once. Messages that arrive while isPlaying returns false are dropped.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

/**
 * Supports loading retry status
 * @param videoPreparedCallback video prepared callback
 * @param videoErrorCallback video error callback
 * @param stateCallback State callback
 */
public class FeedVideoStateLayer(
    private val videoPreparedCallback: (Long) -> Unit,
    private val videoErrorCallback: (Int?) -> Unit,
    private val retryListener: () -> Unit,
    private val llRetryListener: () -> Unit,
    private val stateCallback: ((Int?) -> Unit)?,
    private val isPlaying: () -> Boolean
) : VideoLayer(), Handler.Callback {

    private var retryImage: HwImageView? = null
    private var loadingGroup: Group? = null
    private var retryLayout: LinearLayout? = null
    private var unableToPlayLayout: LinearLayout? = null
    /**
     * Set on the first 1009 event and never reset here, so later 1001 events stop restarting the
     * timer.
     */
    private var isPlaybackStarted: Boolean = false

    override fun onControllerChanged(controller: VideoController) {
        // On a controller change the listener is only removed; it is added again when a controller
        // attaches.
        controller.removePlayListener(playerListener)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addPlayListener(playerListener)
    }

    override val layerName: String?
        get() = FeedVideoStateLayer::class.java.simpleName

    @SuppressLint("MissingInflatedId")
    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.feed_video_state_layer, parent, false)
        loadingGroup = view.findViewById(R.id.group_loading)
        retryLayout = view.findViewById(R.id.ll_retry)
        retryImage = view.findViewById(R.id.iv_retry)
        unableToPlayLayout = view.findViewById(R.id.ll_unable_play)
        retryImage?.setOnClickListener { onRetryClick(it) }
        retryLayout?.setOnClickListener { onLlRetryClick(it) }
        unableToPlayLayout?.setOnClickListener { onUnableToPlayClick(it) }
        return view
    }

    /**
     * Uses this layer as its callback, so every message it delivers lands in handleMessage on the
     * main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)

    private fun onRetryClick(v: View) {
        retryListener.invoke()
    }

    private fun onLlRetryClick(v: View) {
        llRetryListener.invoke()
    }

    private fun onUnableToPlayClick(v: View) {
        llRetryListener.invoke()
    }

    private val playerListener = object : Listener {
        // Timestamps for time to readiness: startTime is set on 1001 before playback starts, or on
        // 1011; endTime is set on 1009.
        private var startTime = 0L
        private var endTime = 0L
        override fun onEvent(event: PooledItem) {
            Logger.d("FeedVideoStateLayer--code:${event.type}")
            // player event codes
            when (event.type) {
                1001 -> if (!isPlaybackStarted) startTime = System.currentTimeMillis()
                1009 -> {
                    isPlaybackStarted = true
                    // Clears the pending overlay only when the controller reports it is not
                    // loading; a null controller leaves it in place.
                    if (controller?.isLoading() == false) {
                        cancelPendingState()
                    }
                    endTime = System.currentTimeMillis()
                    // Reports elapsed milliseconds, e.g. start 1000 and end 1800 give 800; if no
                    // start event came, startTime is still 0 and the raw clock time is reported.
                    videoPreparedCallback.invoke(endTime - startTime)
                }
                1007 -> {
                    videoErrorCallback.invoke(event.castTo(ErrorResult::class.java)?.getError()?.code)
                    sendStateMessage(1)
                }
                1004, 1005 -> {}
                // Restarts the timer and schedules the loading view after the 500 ms delay.
                1011 -> startTime = System.currentTimeMillis().also { sendStateMessage(0) }
                1012 -> sendStateMessage(0)
                else -> {
                    if (controller?.isLoading() == false) {
                        cancelPendingState()
                    }
                }
            }
        }
    }


    private fun cancelPendingState() {
        // Drops any scheduled state message before hiding, so a delayed loading or retry view
        // cannot appear afterwards.
        handler.removeMessages(100011)
        hide()
    }

    /**
     * isError picks the view: 0 loading, 1 retry, 2 unable to play. Earlier messages are removed
     * first, so at most one is pending; isDelete true delays it by 500 ms.
     */
    fun sendStateMessage(isError: Int, isDelete: Boolean = true) {
        handler.removeMessages(100011)
        val message = handler.obtainMessage()
        message.what = 100011
        message.arg1 = isError
        if (isDelete) {
            handler.sendMessageDelayed(message, 500)
        } else {
            handler.sendMessage(message)
        }
    }

    fun hideAllViews() {
        // Makes the layer visible while hiding all three child views, which leaves an empty
        // overlay.
        show()
        retryLayout?.visibility = View.GONE
        loadingGroup?.visibility = View.GONE
        unableToPlayLayout?.visibility = View.GONE
    }

    fun showLoading() {
        sendStateMessage(0, false)
    }

    fun showRetry() {
        sendStateMessage(1, false)
    }

    fun showUnableToPlay() {
        sendStateMessage(2, false)
    }

    override fun handleMessage(msg: Message): Boolean {
        val playing = isPlaying()
        // Returns true even when skipping, so a state requested while not playing is consumed and
        // lost, not retried.
        if (!playing) return true
        if (msg.what == 100011) {
            show()
            when (msg.arg1) {
                0 -> {
                    stateCallback?.invoke(0)
                    retryLayout?.visibility = View.GONE
                    unableToPlayLayout?.visibility = View.GONE
                    loadingGroup?.visibility = View.VISIBLE
                }
                1 -> {
                    stateCallback?.invoke(1)
                    retryLayout?.visibility = View.VISIBLE
                    loadingGroup?.visibility = View.GONE
                    unableToPlayLayout?.visibility = View.GONE
                }
                2 -> {
                    stateCallback?.invoke(2)
                    unableToPlayLayout?.visibility = View.VISIBLE
                    retryLayout?.visibility = View.GONE
                    loadingGroup?.visibility = View.GONE
                }
            }
        }
        return true
    }
}
