package unnamed

import android.os.Handler
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loading overlay for a short video. It turns player event codes into overlay visibility and
 * listener callbacks.
 */
class LittleVideoLoadingLayer : VideoLayer() {

    var listener: MediaEventListener? = null

    var secondaryListener: ActionListener? = null

    /**
     * Set when buffering starts. Cleared once preparation completes or event 1013 arrives, so
     * later 1004 or 1003 events only act while a buffer is still pending.
     */
    private var showPending = false

    private val handler = Handler()

    /**
     * Runs show() after the 600 ms delay posted by scheduleHideLoading. hide() removes it, so
     * hiding before the delay ends cancels the pending show.
     */
    private val hideRunnable = Runnable {
        show()
    }

    /**
     * Always hides the overlay. A prepared state also clears showPending, so later 1004 or 1003
     * events stop acting on it.
     */
    private fun updateVisibility(isPrepared: Boolean) {
        if (isPrepared) {
            showPending = false
        }
        hide()
    }

    private val eventListener = object : Listener {
        //加载状态  0:准备中 1:准备完成
        var loadingState: Int = 1
        private var startTime: Long = 0L
        private var endTime: Long = 0L

        // The first when handles state and listener callbacks. The second, run afterwards for the
        // same code, drives secondaryListener and one progress report.
        override fun onEvent(item: PooledItem) {
            val eventCode = item.type

            Logger.d("LittleVideoLoadingLayer", "LittleVideoLoading:%s", "eventListener onEvent $eventCode")
            when (eventCode) {
                // 缓冲开始
                1012 -> {
                    Logger.d("LittleVideoLoadingLayer", "loading buffer start")
                    LittleVideoDurationManager.instance.end()
                    showPending = true
                    scheduleHideLoading()
                }
                1004 -> {
                    if (showPending) {
                        updateVisibility(false)
                    }
                }
                // 准备完成
                1009 -> {
                    LittleVideoDurationManager.instance.start()
                    // 视频已加载完成？
                    loadingState = 1
                    Logger.d("LittleVideoLoadingLayer","loading_log:->prepared:%s",loadingState)
                    endTime = System.currentTimeMillis()
                    // startTime is set on event 1011, so this is the prepare time in ms. For
                    // example, start 1000 and end 1450 gives 450.
                    listener?.onSeek(endTime - startTime)
                    updateVisibility(true)
                }
                // 开始准备
                1011 -> {
                    LittleVideoDurationManager.instance.end()
                    startTime = System.currentTimeMillis()
                    loadingState = 0
                    Logger.d("LittleVideoLoadingLayer","loading_log:->video_start_prepare:%s",loadingState)
                    Logger.d("LittleVideoLoadingLayer", "loading buffer prepare", loadingState)
                    delayShowLoading(true)
                }
                1013 -> {
                    LittleVideoDurationManager.instance.start()
                    loadingState = 1
                    showPending = false
                    updateVisibility(true)
                }
                // 播放出错
                1007 -> {
                    loadingState = 1
                    updateVisibility(true)
                    Logger.d("LittleVideoLoadingLayer","loading_log:->video_play_error:%s",loadingState)
                    listener?.onCount(item.castTo(ErrorResult::class.java)?.getError()?.code)
                }
                1002 -> {
                    loadingState = 1
                    listener?.onError(videoView?.videoData)
                }
                1014 -> {
                    listener?.onComplete()
                }
                1010 -> {
                    listener?.onProgress(controller?.getCurrentPlaybackTime()?.toLong() ?: -1L,controller?.getDuration()?.toLong() ?: -1L)
                }
                1003 -> {
                    listener?.onPause()
                    loadingState = 1
                    if (showPending) {
                        Logger.d("LittleVideoLoadingLayer", "loading buffer playing")
                        scheduleHideLoading()
                    }
                }
                else -> {
                }
            }
            // Runs after the first when, so for 1003 the progress report reaches listeners after
            // onPause.
            when (eventCode) {
                1012,
                1007 -> {
                    secondaryListener?.onClose()
                }
                1013,
                1003 -> {
                    secondaryListener?.onOpen()
                    listener?.onProgress(controller?.getCurrentPlaybackTime()?.toLong() ?: -1L,controller?.getDuration()?.toLong() ?: -1L)
                }
                1005,
                1004 -> {
                    secondaryListener?.onClose()
                }
                else -> {
                }
            }
        }

        // After 600 ms loadingState is checked again. If it is still 0, preparation has not
        // finished and onStart fires; otherwise onSeek reports the measured prepare time.
        private fun delayShowLoading(isPrepare:Boolean) {
            Logger.d("LittleVideoLoadingLayer", "loading_log:->isPrepare:%s", isPrepare)
            synchronized(loadingState) {
                // The coroutine resumes on Main, so the check and callbacks run on the main
                // thread. Only the delay runs on Default.
                CoroutineScope(Dispatchers.Main).launch {
                    // 在后台线程执行的任务
                    withContext(Dispatchers.Default) {
                        delay(600)// 延时delay
                    }
                    if (loadingState == 0) {
                        Logger.d("LittleVideoLoadingLayer", "loading_log:->delayShow:%s,%s", loadingState,isPrepare)
                        if(isPrepare){
                            Logger.d("LittleVideoLoadingLayer", "loading_log:->isPrepare:%s", loadingState)
                            listener?.onStart()
                        }
                    } else {
                        listener?.onSeek(endTime - startTime)
                        //不显示loading
                        Logger.i("LittleVideoLoadingLayer", "loading_log_dismiss")
                    }
                }
            }
        }
    }

    /**
     * While the controller is playing the overlay is shown at once. Otherwise a single show is
     * deferred 600 ms, replacing any pending one.
     */
    fun scheduleHideLoading() {
        if (controller?.isPlaying == true) {
            show()
        } else {
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 600)
        }
    }

    override fun onSurfaceResized(surface: Surface?, width: Int, height: Int) {
        super.onSurfaceResized(surface, width, height)
        val videoView = videoView ?: return
        // onTitle fires only when renderFrame reports a rendered frame for this surface.
        if (ShortVideoStrategy.renderFrame(videoView, surface)) {
            listener?.onTitle(videoView.videoData?.vid)
            Logger.d("LittleVideoLoadingLayer", "onSurfaceAvailable onRendered success")
        } else {
            Logger.d("LittleVideoLoadingLayer", "onSurfaceAvailable onRendered failed")
        }
    }


    /**
     * Cancels a deferred show, so a hidden overlay is not shown again after the delay.
     */
    override fun hide() {
        super.hide()
        handler.removeCallbacks(hideRunnable)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addListener(eventListener)
    }

    /**
     * Detaches the listener from the controller passed in, so its events stop reaching this layer.
     */
    override fun onControllerChanged(controller: VideoController) {
        controller.removeListener(eventListener)
    }

    override val layerName: String
        get() = "LittleVideoLoading"

    override fun createView(parent: ViewGroup): View? {
        return LayoutInflater.from(parent.context).inflate(R.layout.layer_little_video_loading, parent, false)
    }

    companion object
}
