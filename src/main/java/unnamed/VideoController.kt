package unnamed

import android.view.Surface
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.strategy.source.StrategySource

/**
 * The feed video player's controller as HonorVideoView attaches it (the member set that
 * HonorTtPlayController implements): the engine and surface it plays on, its play listeners and
 * event dispatcher, and the play, pause, seek and release calls.
 */
interface VideoController {
    val strategySource: StrategySource?

    val isPlaying: Boolean

    val isPause: Boolean

    val isPlayStateError: Boolean

    fun setEnginePrepared(enginePrepared: Boolean)

    fun setSurface(surface: Surface?)

    fun setVideoView(videoView: HonorVideoView?)

    fun getListeners(): EventDispatcher

    fun addPlayListener(listener: Listener)

    fun removePlayListener(listener: Listener)

    fun addListener(listener: Listener) = addPlayListener(listener)

    fun removeListener(listener: Listener) = removePlayListener(listener)

    fun isPrepared(): Boolean

    fun isStarted(): Boolean

    /** Whether the player is buffering (between the engine's buffer start and end); a controller that does not follow buffering is never loading. */
    fun isLoading(): Boolean = false

    fun release(needDelay: Boolean = false, releaseDone: Function0<Unit> = {})

    /** Marks the player as about to be released (the detail list releases it shortly after its page closes); a controller that does not follow this is never marked. */
    fun prepareRelease() {}

    fun isPrereleased(): Boolean = false

    fun releaseEngine(needDelay: Boolean)

    fun startSeek()

    fun seek(msec: Int)

    fun pause(autoPause: Boolean = false)

    fun play()

    fun isAutoPause(): Boolean

    fun setDisplayMode(displayMode: Int)

    fun setLooping(looping: Boolean)

    fun setStartTime(startTime: Int)

    fun setRenderEngine(renderEngine: TTVideoEngine)

    fun mute()

    fun unMute()

    fun getDuration(): Int

    fun getCurrentPlaybackTime(): Int

    fun updateStrategySource()
}
