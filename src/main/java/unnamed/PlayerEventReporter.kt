/*
 * Receives video engine callbacks and updates the play controller's prepared and loading state. In
 * cross-process play it also forwards each event to the feed video service as a Message with its
 * own what code. Every event checks three conditions before forwarding: the cross-process flag,
 * the service being bound, and the controller being a HonorTtPlayController. If any check fails,
 * only logging and local state changes happen. The cross-process flag is read once, on first use,
 * and kept for the reporter's lifetime.
 */
package unnamed

import android.os.Message
import com.hihonor.feed.service.FeedVideoService
import com.hihonor.servicecore.utils.Logger
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.utils.Error

internal class PlayerEventReporter(
    private val honorTTPlayController: VideoController
) : VideoEngineCallback {
    // 跨进程播放标志延迟初始化
    private val isCrossProcessPlay by lazy {
        // Evaluated on the first callback that reads it, so later changes to the cross-process
        // setting are not seen by this reporter.
        TTEngineUtil.isCrossProcessPlay()
    }

    /**
     * Builds a pooled Message with the given what code; obj stays unset unless a uuid is passed.
     */
    private fun createMessage(what: Int, uuid: String? = null): Message {
        val replyMsg = Message.obtain()
        replyMsg.what = what
        uuid?.let { replyMsg.obj = it }
        return replyMsg
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onRenderStart")
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                FeedVideoServiceUtils.sendToService(
                    createMessage(30006)
                )
            }
        }
    }

    override fun onPrepare(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onPrepare")
        // Cleared here and set again in onPrepared, so between the two callbacks the controller
        // treats the engine as not prepared.
        honorTTPlayController.setEnginePrepared(false)
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                FeedVideoServiceUtils.sendToService(
                    createMessage(30002)
                )
            }
        }

    }

    override fun onCurrentPlaybackTimeUpdate(engine: TTVideoEngine, currentPlaybackTime: Int) {
    }

    override fun onPrepared(mediaPlayer: TTVideoEngine?) {
        FeedVideoLog.logInfo("onPrepared")
        honorTTPlayController.setEnginePrepared(true)
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                val msg = createMessage(30003)
                // Duration comes from the engine, or is -1 when the callback gets no engine; a
                // null mediaPlayer sends duration -1.
                msg.data.putInt("duration", mediaPlayer?.duration ?: -1)
                FeedVideoServiceUtils.sendToService(msg)
            }
        }
    }

    override fun onError(error: Error) {
        // Stops the loading indicator for a HonorTtPlayController even when nothing is forwarded;
        // the error code and description travel in the message data.
        FeedVideoLog.logError("onError $error")
        (honorTTPlayController as? HonorTtPlayController)?.setLoading(false)
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                val msg = createMessage(30001)
                msg.data.putInt("error_code", error.code)
                msg.data.putString("error_msg", error.description)
                FeedVideoServiceUtils.sendToService(msg)
            }
        }
    }

    override fun onBufferStart(reason: Int, afterFirstFrame: Int, action: Int) {
        // Buffering start turns loading on and onBufferEnd turns it off; only a
        // HonorTtPlayController gets this loading state, and other controllers skip it.
        FeedVideoLog.logInfo("onBufferStart reason :$reason  action :$action")
        (honorTTPlayController as? HonorTtPlayController)?.setLoading(true)
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                FeedVideoServiceUtils.sendToService(
                    createMessage(30004)
                )
            }
        }
    }

    override fun onBufferEnd(code: Int) {
        FeedVideoLog.logInfo("onBufferEnd code :$code")
        (honorTTPlayController as? HonorTtPlayController)?.setLoading(false)
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                FeedVideoServiceUtils.sendToService(
                    createMessage(30005)
                )
            }
        }
    }

    override fun onCompletion(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onCompletion")
        // Looks up a listener event by the NotSupportedException class and this reporter, and
        // marks it used when one exists; a null result is skipped.
        val item = honorTTPlayController.getListeners().obtainEvent(
            NotSupportedException::class.java,
            this
        )
        item?.markUsed()
        // These debug logs show each condition that controls whether the completion event is
        // forwarded.
        Logger.d("video_debug", "isBind：${FeedVideoService.bound}")
        Logger.d("video_debug", "isCrossProcessPlay：$isCrossProcessPlay")
        Logger.d(
            "video_debug",
            "honorTTPlayController is HonorServiceTTPlayController：${honorTTPlayController is HonorTtPlayController}"
        )
        if (isCrossProcessPlay) {
            if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                Logger.d("video_debug", FeedVideoService.bound.toString())
                FeedVideoServiceUtils.sendToService(
                    createMessage(30010)
                )
            }
        }
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
        FeedVideoLog.logInfo("onPlaybackStateChanged $playbackState")
        // Only states 0, 1 and 2 are forwarded, as 30009, 30007 and 30008; any other state is
        // logged and dropped.
        when (playbackState) {
            0 -> {
                if (isCrossProcessPlay) {
                    if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                        FeedVideoServiceUtils.sendToService(
                            createMessage(30009)
                        )
                    }
                }
            }

            2 -> {
                if (isCrossProcessPlay) {
                    if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                        FeedVideoServiceUtils.sendToService(
                            createMessage(30008)
                        )
                    }
                }
            }

            1 -> {
                if (isCrossProcessPlay) {
                    if (FeedVideoService.bound && honorTTPlayController is HonorTtPlayController) {
                        FeedVideoServiceUtils.sendToService(
                            createMessage(30007)
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
