/*
 * Runs a TTVideoEngine playback session for one HonorVideoView, forwarding play, pause, seek,
 * mute, looping, start time and display mode requests to the engine. The engine is created lazily
 * by initEngine, or adopted through setRenderEngine, and gets a direct-URL strategy source built
 * from a VideoItem. Most commands hand their body to ThreadUtils4.launchWithOneThread. play and
 * setSurface depend on each other: a play request made without a valid surface sets playPending,
 * and the next valid setSurface starts playback. Release detaches the surface, releases the
 * engine, posts an Error1006Exception event through the main-looper EventDispatcher and resets all
 * per-engine state.
 */
package unnamed

import android.os.Looper
import android.view.Surface
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.pandora.ttlicense2.LicenseManager
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.source.DirectUrlSource
import com.ss.ttvideoengine.strategy.source.StrategySource

class HonorTtPlayController : VideoController {
    /**
     * Holds at most one view, because attachVideoView fills it only while it is null. setVideoView
     * therefore detaches a different view before attaching the new one.
     */
    private var videoView: HonorVideoView? = null
    /**
     * Rebuilt by initStrategySource and updateStrategySource, but handed to the engine only when
     * initEngine creates a new engine. A source built later does not reach an engine that already
     * exists.
     */
    override var strategySource: StrategySource? = null
        private set
    private var engine: TTVideoEngine? = null
    /**
     * Set from outside through setEnginePrepared and by setRenderEngine, and cleared by
     * resetInner. It gates the state getters, getDuration, seek and startSeek.
     */
    private var enginePrepared: Boolean = false
    private var started: Boolean = false
    private var surface: Surface? = null
    /**
     * Set by play when no valid surface is stored yet, and cleared after setSurface runs the
     * deferred play or when resetInner runs.
     */
    private var playPending: Boolean = false
    private var videoData: VideoItem? = null
    /**
     * Listeners and the events obtained from it through obtainEvent are bound to the main looper.
     */
    private val callbackRegistry = EventDispatcher(Looper.getMainLooper())
    private val viewListener = HonorTTSurfaceCallback(this)
    private val engineCallback = PlayerEventReporter(this)
    /**
     * Starts true. pause() overwrites it with its argument and each playInner call sets it back to
     * true.
     */
    private var autoPause = true
    /**
     * -1 means no display mode is waiting. setDisplayMode stores a mode here while the engine or
     * display view is missing, and resetInner or a direct apply clears it back to -1.
     */
    private var pendingDisplayMode = -1

    /**
     * A null item is stored, but the previous strategy source is kept.
     */
    fun setVideoData(videoData: VideoItem?) {
        this.videoData = videoData
        initStrategySource(videoData)
    }

    /**
     * Builds a new engine only when there is none or the held one is released, then configures it
     * and attaches the source, engine callback and info listener. A pending display mode is
     * applied before configEngine runs. An existing engine only gets the pending mode applied
     * again.
     */
    fun initEngine() {
        val currentEngine = engine
        if (currentEngine == null || currentEngine.isReleased) {
            Logger.d("HonorServiceTTPlayController", "assetEngineInit init")
            engine = TTVideoEngine(serviceCoreGlobalContext, 0)
            // Apply a display mode that was requested before the engine existed
            if (pendingDisplayMode != -1) {
                // The pending mode is applied only if the display view exists now. The value stays
                // set until resetInner or a later direct apply.
                videoView?.disPlayView?.let { engine?.setDisplayMode(it, pendingDisplayMode) }
            }
            TTEngineUtil.configEngine(engine)
            engine?.setStrategySource(strategySource)
            engine?.addVideoEngineCallback(engineCallback)
            bindEngineInfoListener()
        } else {
            Logger.d("HonorServiceTTPlayController", "assetEngineInit has init")
            if (pendingDisplayMode != -1) {
                videoView?.disPlayView?.let { engine?.setDisplayMode(it, pendingDisplayMode) }
            }
        }
    }

    override fun setEnginePrepared(enginePrepared: Boolean) {
        this.enginePrepared = enginePrepared
    }

    /**
     * The surface is always stored, even when the engine is null, so a later play can use it. With
     * a valid surface and an engine, a SurfaceRenderRequest event is posted before the engine
     * receives the surface. A null or invalid surface detaches the engine's current surface.
     */
    override fun setSurface(surface: Surface?) {
        FeedVideoLog.logInfo("setSurface:$surface")
        ThreadUtils4.launchWithOneThread {
            this@HonorTtPlayController.surface = surface
            if (surface != null && surface.isValid) {
                if (engine != null) {
                    val surfaceRenderRequest = callbackRegistry.obtainEvent(
                        SurfaceRenderRequest::class.java,
                        this@HonorTtPlayController
                    )
                    surfaceRenderRequest?.setSurface(surface)?.markUsed()
                    engine?.setSurface(surface)
                    // play() was called before a valid surface was available
                    if (playPending) {
                        playInner()
                        // Cleared after playInner even when the license check inside it stops
                        // playback, so a failed deferred play is not retried on the next surface.
                        playPending = false
                    }
                }
            } else if (engine != null) {
                engine?.setSurface(null)
            }
        }
    }

    /**
     * Passing the view that is already held does nothing: it is not detached, and attachVideoView
     * ignores it because the field is set.
     */
    override fun setVideoView(videoView: HonorVideoView?) {
        if (this.videoView != null && this.videoView != videoView) {
            detachVideoView()
        }
        attachVideoView(videoView)
    }

    /**
     * A null argument, or a call while another view is held, leaves everything unchanged.
     */
    fun attachVideoView(videoView: HonorVideoView?) {
        if (this.videoView == null && videoView != null) {
            this.videoView = videoView
            videoView.addListener(viewListener)
            this.videoView?.attachController(this)
        }
    }

    /**
     * The field is cleared before detachController runs, so during that call the controller
     * already holds no view.
     */
    private fun detachVideoView() {
        if (videoView != null) {
            videoView?.removeListener(viewListener)
            val tempView: HonorVideoView? = videoView
            this.videoView = null
            tempView?.detachController(this)
        }
    }

    /**
     * The cache key is derived from the URL alone, so two items with the same URL get the same
     * cache key whatever their vid.
     */
    fun initStrategySource(videoData: VideoItem?) {
        if (videoData != null) {
            val vid = videoData.vid
            val videoUrl = videoData.videoUrl
            FeedVideoLog.logDebug("initStrategySource success videoUrl $videoUrl")
            val key = TTVideoEngine.computeMD5(videoUrl)
            this.strategySource = DirectUrlSource.Builder().setVid(vid)
                .addItem(DirectUrlSource.UrlItem.Builder().setUrl(videoUrl).setCacheKey(key).build())
                .build()
        }
    }

    override fun getListeners(): EventDispatcher {
        return callbackRegistry
    }

    override fun addPlayListener(listener: Listener) {
        callbackRegistry.addListener(listener)
    }

    override fun removePlayListener(listener: Listener) {
        callbackRegistry.removeListener(listener)
    }

    fun isEnginePrepared(): Boolean {
        return enginePrepared
    }

    override fun isPrepared(): Boolean {
        return isEnginePrepared()
    }

    override val isPlaying: Boolean
        get() {
            FeedVideoLog.logDebug("isPlaying mEnginePrepared " + isEnginePrepared())
            // Each state getter returns false when the engine is not prepared, whatever
            // playbackState reports.
            return isEnginePrepared() && engine?.playbackState == 1
        }

    override val isPause: Boolean
        get() {
            FeedVideoLog.logDebug(
                "isPause mEnginePrepared " + isEnginePrepared() + " --\uff1a" + engine?.playbackState
            )
            return isEnginePrepared() && engine?.playbackState == 2
        }

    override val isPlayStateError: Boolean
        get() {
            FeedVideoLog.logDebug("isPlayStateError")
            return isEnginePrepared() && engine?.playbackState == 3
        }

    override fun isStarted(): Boolean {
        return started
    }

    /** Set while the engine buffers (PlayerEventReporter's buffer start, cleared at its end or on an error). */
    @Volatile
    private var loading = false

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isLoading(): Boolean = loading

    /** Set by prepareRelease, cleared when the engine is reset. */
    @Volatile
    private var prereleased = false

    /**
     * Only sets the flag and does not touch the engine. resetInner clears the flag again.
     */
    override fun prepareRelease() {
        prereleased = true
    }

    override fun isPrereleased(): Boolean = prereleased

    /**
     * With no engine, releaseDone runs at once. Otherwise the surface is detached before
     * releaseAsync, and releaseDone runs only after resetInner has dropped the engine reference.
     */
    override fun release(needDelay: Boolean, releaseDone: Function0<Unit>) {
        ThreadUtils4.launchWithOneThread {
            if (engine == null) {
                releaseDone.invoke()
                FeedVideoLog.logInfo("release already done")
                return@launchWithOneThread
            }
            engine?.setSurface(null)
            engine?.releaseAsync()
            val error1006Exception =
                callbackRegistry.obtainEvent(Error1006Exception::class.java, this@HonorTtPlayController)
            error1006Exception?.markUsed()
            resetInner()

            releaseDone.invoke()
            FeedVideoLog.logInfo("release done")
        }
    }

    /**
     * The callback is removed before the reference is dropped, so events from the released engine
     * no longer reach engineCallback. Clearing the surface reuse undoes the true set by play.
     */
    private fun resetInner() {
        FeedVideoLog.logDebug("resetInner")
        setEnginePrepared(false)
        prereleased = false
        videoView?.setReuseSurface(false)
        engine?.removeVideoEngineCallback(engineCallback)
        this.engine = null
        pendingDisplayMode = -1
        playPending = false
    }

    /**
     * Same sequence as release, but with no completion callback.
     */
    override fun releaseEngine(needDelay: Boolean) {
        ThreadUtils4.launchWithOneThread {
            if (engine == null) {
                FeedVideoLog.logInfo("release already done")
                return@launchWithOneThread
            }
            engine?.setSurface(null)
            engine?.releaseAsync()
            val error1006Exception =
                callbackRegistry.obtainEvent(Error1006Exception::class.java, this@HonorTtPlayController)
            error1006Exception?.markUsed()
            resetInner()

            FeedVideoLog.logInfo("release done")
        }
    }

    /**
     * Posts StartSeekListenerEvent only when a prepared engine exists. Otherwise it only logs an
     * error.
     */
    override fun startSeek() {
        ThreadUtils4.launchWithOneThread {
            if (engine == null || !isEnginePrepared()) {
                FeedVideoLog.logError("HonorServiceTTPlayController", "startSeek Engine is not Prepared")
                return@launchWithOneThread
            }
            val startSeekListenerEvent =
                callbackRegistry.obtainEvent(StartSeekListenerEvent::class.java, this@HonorTtPlayController)
            startSeekListenerEvent?.markUsed()
        }
    }

    /**
     * The outcome always comes back as a FlagRequest event: enabled is set to the engine's seek
     * completion result, or to false at once when no prepared engine exists.
     */
    override fun seek(msec: Int) {
        FeedVideoLog.logInfo("seek mSec $msec")
        ThreadUtils4.launchWithOneThread {
            if (engine != null && isEnginePrepared()) {
                engine?.seekTo(msec) { ret ->
                    val callback =
                        callbackRegistry.obtainEvent(FlagRequest::class.java, this@HonorTtPlayController)
                    callback?.setEnabled(ret)?.markUsed()
                }
            } else {
                val callback =
                    callbackRegistry.obtainEvent(FlagRequest::class.java, this@HonorTtPlayController)
                callback?.setEnabled(false)?.markUsed()
            }
        }
    }

    /**
     * The flag is stored even when there is no engine, and isAutoPause reports it until the next
     * playInner.
     */
    override fun pause(autoPause: Boolean) {
        ThreadUtils4.launchWithOneThread {
            FeedVideoLog.logInfo("pause-->VideoData")
            this@HonorTtPlayController.autoPause = autoPause
            engine?.pause()
        }
    }

    /**
     * Creates the engine if needed, then plays at once when the stored surface is valid, or defers
     * playback to setSurface.
     */
    override fun play() {
        ThreadUtils4.launchWithOneThread {
            initEngine()
            this@HonorTtPlayController.videoView?.setReuseSurface(true)
            FeedVideoLog.logInfo("mSurface:$surface")
            val currentSurface = surface
            if (currentSurface != null && currentSurface.isValid) {
                engine?.setSurface(surface)
                try {
                    FeedVideoLog.logInfo("before play start")
                    playInner()
                } catch (throwable: Throwable) {
                    FeedVideoLog.logError("play error")
                }
            } else {
                // Playback starts once setSurface delivers a valid surface
                playPending = true
                FeedVideoLog.logInfo("play after surface")
            }
        }
    }

    /**
     * Any license check result other than 1 logs and returns before autoPause is reset or the
     * engine plays. Exceptions are logged and swallowed.
     */
    private fun playInner() {
        try {
            val authResult = LicenseManager.getInstance().checkSDKAuth("vod_play")
            if (1 != authResult) {
                FeedVideoLog.logError("play error Auth failed")
                return
            }
            autoPause = true
            engine?.play()
            FeedVideoLog.logDebug("play actually VideoData:" + (videoView?.videoData))
        } catch (throwable: Throwable) {
            FeedVideoLog.logError("play error")
        }
    }

    override fun isAutoPause(): Boolean {
        FeedVideoLog.logDebug("isAutoPause $autoPause")
        return autoPause
    }

    /**
     * Stores the mode while the engine or the display view is missing, for initEngine to apply.
     * Otherwise the mode is applied directly and the pending value is cleared.
     */
    override fun setDisplayMode(displayMode: Int) {
        // This runs through launchWithOneThread. A mode stored here is applied by initEngine.
        ThreadUtils4.launchWithOneThread {
            if (engine == null || videoView?.disPlayView == null) {
                pendingDisplayMode = displayMode
            } else {
                pendingDisplayMode = -1
                videoView?.disPlayView?.let { engine?.setDisplayMode(it, displayMode) }
            }
        }
    }

    override fun setLooping(looping: Boolean) {
        ThreadUtils4.launchWithOneThread {
            engine?.setLooping(looping)
        }
    }

    /**
     * Calls initEngine first so that a start time can be set before play creates the engine.
     */
    override fun setStartTime(startTime: Int) {
        ThreadUtils4.launchWithOneThread {
            initEngine()
            FeedVideoLog.logInfo("setStartTime $startTime")
            engine?.setStartTime(startTime)
        }
    }

    /**
     * Adopts an external engine only when none is held or the held one is released, copying its
     * prepared state. Unlike initEngine, it does not run configEngine or set the strategy source
     * or info listener.
     */
    override fun setRenderEngine(renderEngine: TTVideoEngine) {
        ThreadUtils4.launchWithOneThread {
            FeedVideoLog.logDebug("setRenderEngine")
            val currentEngine = this@HonorTtPlayController.engine
            if (currentEngine == null || currentEngine.isReleased) {
                this@HonorTtPlayController.engine = renderEngine
                setEnginePrepared(renderEngine.isPrepared())
                this@HonorTtPlayController.engine?.addVideoEngineCallback(engineCallback)
            } else {
                Logger.d("HonorServiceTTPlayController", "setRenderEngine has init")
            }
        }
    }

    override fun mute() {
        ThreadUtils4.launchWithOneThread {
            FeedVideoLog.logInfo("mute")
            engine?.setIsMute(true)
        }
    }

    override fun unMute() {
        ThreadUtils4.launchWithOneThread {
            FeedVideoLog.logInfo("unMute")
            engine?.setIsMute(false)
        }
    }

    /**
     * Returns 0 unless a prepared engine exists.
     */
    override fun getDuration(): Int {
        if (isEnginePrepared()) {
            if (engine != null) {
                val duration = engine?.duration ?: 0
                FeedVideoLog.logDebug("getDuration $duration")
                return duration
            }
        }
        return 0
    }

    private fun bindEngineInfoListener() {
        engine?.setVideoEngineInfoListener { videoEngineInfos -> logVideoEngineInfo(videoEngineInfos) }
    }

    /**
     * Not gated by the prepared flag. Returns 0 when there is no engine or the engine throws.
     */
    override fun getCurrentPlaybackTime(): Int {
        return try {
            engine?.currentPlaybackTime ?: 0
        } catch (exception: Exception) {
            FeedVideoLog.logError("getCurrentPlaybackTime error")
            0
        }
    }

    /**
     * Builds the same source as initStrategySource, but from the view's videoData. Nothing changes
     * when the view or its data is null.
     */
    override fun updateStrategySource() {
        val view = videoView
        if (view != null) {
            val videoData = view.videoData
            if (videoData != null) {
                val vid = videoData.vid
                val videoUrl = videoData.videoUrl
                FeedVideoLog.logDebug("initStrategySource success videoUrl $videoUrl")
                val key = TTVideoEngine.computeMD5(videoUrl)
                this.strategySource = DirectUrlSource.Builder().setVid(vid)
                    .addItem(DirectUrlSource.UrlItem.Builder().setUrl(videoUrl)
                        .setCacheKey(key).build())
                    .build()
            }
        }
    }

    /**
     * Only infos keyed "mdlhitcachesize" are logged, with their task key and hit cache size. All
     * other keys are ignored.
     */
    private fun logVideoEngineInfo(videoEngineInfos: VideoEngineInfos?) {
        if (videoEngineInfos == null) return
        if (videoEngineInfos.key == "mdlhitcachesize") {
            val mdlPlayTaskKey: String? = videoEngineInfos.usingMDLPlayTaskKey
            val hitCacheSize: Long = videoEngineInfos.usingMDLHitCacheSize
            FeedVideoLog.logDebug(
                "VideoEngineInfoListener taskKey " + mdlPlayTaskKey
                        + " ,cacheSize " + hitCacheSize
            )
        }
    }

    companion object
}
