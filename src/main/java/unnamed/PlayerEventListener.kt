/*
 * Turns TTVideoEngine callbacks into events on the player's listener dispatcher. Each callback
 * logs, may update flags on the VideoPlayerImpl, obtains an event of a fixed class with this
 * listener as its source, and calls markUsed on it. When obtain returns null, the safe calls skip
 * dispatch for that callback. Buffer start sets paused to true, buffer end and errors set it to
 * false, and onPrepared marks the engine as prepared.
 */
package unnamed

import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.utils.Error

class PlayerEventListener(private val playController: VideoPlayerImpl) : VideoEngineCallback {


    override fun onPrepare(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onPrepare")
        playController.getListenerDispatcher().obtain(ResponseCode1011::class.java, this)?.markUsed()
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
        val playerKite = playController.getListenerDispatcher()
        FeedVideoLog.logInfo("onPlaybackStateChanged $playbackState")
        // Only states 2, 1 and 0 map to event classes; any other value is logged but dispatches
        // nothing.
        when (playbackState) {
            2 -> playerKite.obtain(Code1004Error::class.java, this)?.markUsed()
            1 -> playerKite.obtain(Error1003::class.java, this)?.markUsed()
            0 -> playerKite.obtain(StoppedEvent::class.java, this)?.markUsed()
        }
    }

    override fun onPrepared(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onPrepared")
        // The flag is set before dispatch so that listeners reacting to the event already see the
        // engine as prepared.
        playController.setEnginePrepared(true)
        playController.getListenerDispatcher().obtain(ServiceErrorException::class.java, this)?.markUsed()
    }

    override fun onCompletion(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onCompletion")
        playController.getListenerDispatcher().obtain(NotSupportedException::class.java, this)?.markUsed()
    }

    override fun onError(error: Error) {
        FeedVideoLog.logError("onError $error")
        // An error clears the paused flag that a buffer start may have left set.
        playController.setPaused(false)
        // The engine's error code and description are wrapped in a PlayerException and attached to
        // the event before markUsed.
        playController.getListenerDispatcher().obtain(ErrorResult::class.java, this)
            ?.setError(PlayerException(error.code, error.description))?.markUsed()
    }

    override fun onBufferStart(reason: Int, type: Int, action: Int) {
        // Only reason and action are logged; type is received but not used.
        FeedVideoLog.logInfo("onBufferStart reason :$reason  action :$action")
        playController.setPaused(true)
        playController.getListenerDispatcher().obtain(BufferStartEvent::class.java, this)?.markUsed()
    }

    override fun onBufferEnd(reason: Int) {
        FeedVideoLog.logInfo("onBufferEnd code :$reason")
        playController.setPaused(false)
        playController.getListenerDispatcher().obtain(Error1013::class.java, this)?.markUsed()
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
        FeedVideoLog.logInfo("onRenderStart")
        playController.getListenerDispatcher().obtain(UnknownErrorResult::class.java, this)?.markUsed()
    }

    override fun onCurrentPlaybackTimeUpdate(engine: TTVideoEngine, currentTime: Int) {
        FeedVideoLog.logDebug("onCurrentPlaybackTimeUpdate currentPlaybackTime $currentTime")
        // The current playback time travels on the event through setIndex.
        playController.getListenerDispatcher().obtain(IntIndexEvent::class.java, this)?.setIndex(currentTime)?.markUsed()
    }

}
