/*
 * Adapts a TTVideoEngine to the VideoController interface for one HonorVideoView. It creates its
 * own engine or adopts one from outside, binds it to a Surface, and passes play, pause, seek, mute
 * and release calls to it. The calls share the engine, surface, pendingPlay, prepared flag and
 * stored displayMode. If play arrives before there is a valid surface, it is only recorded, and
 * setSurface starts playback later. Listeners are notified by obtaining an event object from
 * listenerDispatcher and calling markUsed on it.
 */
package unnamed

import android.os.Looper
import android.view.Surface
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.pandora.ttlicense2.LicenseManager
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.source.DirectUrlSource
import com.ss.ttvideoengine.strategy.source.StrategySource

class VideoPlayerImpl(): VideoController {
    private var strategySource: StrategySource? = null
    private var surface: Surface? = null
    /**
     * Set by play when the surface is missing or invalid, consumed by setSurface once a valid
     * surface and an engine exist, and cleared by resetInner.
     */
    private var pendingPlay: Boolean = false
    private var paused: Boolean = false
    /**
     * Changed only through setEnginePrepared. It gates getDuration, startSeek, seek and the
     * playback-state queries.
     */
    private var prepared: Boolean = false
    private var videoView: HonorVideoView? = null
    private var engine: TTVideoEngine? = null
    private val listenerDispatcher = EventDispatcher(Looper.getMainLooper())
    private val viewCallback = HonorTTSurfaceCallback(this)
    private val engineCallback = PlayerEventListener(this)
    /**
     * pauseEngine stores its argument here, and playInner sets it back to true before each real
     * play.
     */
    private var autoPause = true //播放刚开始时autoPause设置为true
    /**
     * -1 means no mode is stored. setDisplayMode stores a mode here when it cannot apply it yet,
     * and initEngine applies it to a newly created engine.
     */
    private var displayMode: Int = -1

    override fun setLooping(looping: Boolean) {
        ui {
            engine?.setLooping(looping)
        }
    }

    /**
     * Binds only when no view is held, so setVideoView must detach the old view first. A null view
     * changes nothing.
     */
    private fun attachView(view: HonorVideoView?) {
        if (videoView == null && view != null) {
            videoView = view
            view.addListener(viewCallback)
            videoView?.attachController(this)
        }
    }

    /**
     * The field is cleared before detachController runs, so any call back into this controller
     * during detach already sees no view.
     */
    private fun detachView() {
        if (videoView != null) {
            videoView?.removeListener(viewCallback)
            val view = videoView
            videoView = null
            view?.detachController(this)
        }
    }

    /**
     * With no engine, releaseDone runs at once. Otherwise the surface is unbound before the
     * asynchronous release, listeners get an Error1006Exception event, state is reset, and only
     * then does releaseDone run.
     */
    override fun release(force: Boolean, releaseDone: () -> Unit) {
        ui {
            if (engine == null) {
                releaseDone()
                FeedVideoLog.logInfo("release already done")
                return@ui
            }
            engine?.setSurface(null)
            engine?.releaseAsync()
            val error1006 = listenerDispatcher.obtain(Error1006Exception::class.java, this@VideoPlayerImpl)
            error1006?.markUsed() //引擎释放后通知监听者
            // Dropping the engine reference makes the next play or setStartTime build a fresh
            // engine through initEngine.
            resetInner()
            releaseDone()
            FeedVideoLog.logInfo("release done")
        }
    }

    /**
     * Follows the same teardown steps as release but takes no completion callback.
     */
    override fun forceRelease(force: Boolean) {
        ui {
            if (engine == null) {
                FeedVideoLog.logInfo("release already done")
                return@ui
            }
            engine?.setSurface(null)
            engine?.releaseAsync()
            val error1006 = listenerDispatcher.obtain(Error1006Exception::class.java, this@VideoPlayerImpl)
            error1006?.markUsed() //引擎释放后通知监听者
            resetInner()
            FeedVideoLog.logInfo("release done")
        }
    }

    /**
     * The callback is removed before the reference is dropped, so the released engine's events no
     * longer reach this controller. setReuseSurface(false) undoes what play set.
     */
    private fun resetInner() { //重置之前的数据
        FeedVideoLog.logDebug("resetInner")
        setEnginePrepared(false)
        videoView?.setReuseSurface(false)
        engine?.removeVideoEngineCallback(engineCallback)
        engine = null
        displayMode = -1
        pendingPlay = false
    }

    /**
     * initEngine runs first, so later calls always find an engine. For example, if play runs
     * before the view's surface exists, pendingPlay becomes true, and a later setSurface with a
     * valid surface calls playInner.
     */
    override fun play() {
        ui {
            initEngine()
            videoView?.setReuseSurface(true)
            //surface无效时先记下播放请求，等setSurface时再播放
            if (surface == null || surface?.isValid != true) {
                pendingPlay = true
                FeedVideoLog.logInfo("play after surface")
            } else {
                engine?.setSurface(surface)
                try {
                    FeedVideoLog.logInfo("before play start")
                    playInner()
                } catch (e: Throwable) {
                    FeedVideoLog.logError("play error")
                }
            }
        }
    }

    /**
     * Adopts the given engine only when none is held or the held one is released. The prepared
     * flag is copied from that engine. Unlike initEngine, this path does not apply the config,
     * strategy source or display mode.
     */
    override fun setRenderEngine(renderEngine: TTVideoEngine) {
        ui {
            FeedVideoLog.logDebug("setRenderEngine")
            if (engine != null && engine?.isReleased == false) {
                Logger.d("setRenderEngine has init")
                return@ui
            }
            engine = renderEngine
            setEnginePrepared(renderEngine.isPrepared)
            engine?.addVideoEngineCallback(engineCallback)
        }
    }

    private fun initEngine() {
        // The isReleased check also covers a null engine. A new engine is built when there is none
        // or the current one is released.
        if (engine == null || engine?.isReleased != false) {
            Logger.d("assetEngineInit init")
            engine = TTVideoEngine(serviceCoreGlobalContext, 0)
            if (displayMode != -1) {
                videoView?.disPlayView?.let {
                    engine?.setDisplayMode(it, displayMode)
                }
            }
            TTEngineUtil.configEngine(engine)
            // strategySource is handed over only here, so initStrategySource must run before a new
            // engine is built for the source to reach it. Otherwise the engine gets null.
            engine?.setStrategySource(strategySource)
            engine?.addVideoEngineCallback(engineCallback)
            registerEngineInfoListener()
        } else {
            Logger.d("assetEngineInit has init")
        }
    }

    private fun registerEngineInfoListener() {
        // Only the "mdlhitcachesize" key is handled, and only to log the task key and the cache
        // size. Other keys and null info are ignored.
        engine?.setVideoEngineInfoListener { engineInfo ->
            if (engineInfo == null) {
                return@setVideoEngineInfoListener
            }
            when (engineInfo.key) {
                "mdlhitcachesize" -> {
                    val taskKey = engineInfo.usingMDLPlayTaskKey
                    val cacheSize = engineInfo.usingMDLHitCacheSize
                    FeedVideoLog.logDebug("VideoEngineInfoListener taskKey $taskKey ,cacheSize $cacheSize")
                }
            }
        }
    }

    /**
     * The license check runs on every play, and the engine plays only when it returns 1. Failures
     * are logged and swallowed.
     */
    private fun playInner(){
        try {
            if (LicenseManager.getInstance().checkSDKAuth("vod_play") == 1) {
                autoPause = true
                engine?.play()
                FeedVideoLog.logDebug("play actually "+"VideoData:"+videoView?.videoData)
            } else {
                FeedVideoLog.logError("play error Auth failed")
            }
        } catch (e: Throwable) {
            FeedVideoLog.logError("play error")
        }
    }
    /**
     * Seeking does not move playback here. It only sends a StartSeekListenerEvent, and only when
     * the engine is prepared.
     */
    override fun startSeek() {
        ui {
            if (engine != null && isEnginePrepared()) {
                val listen = listenerDispatcher.obtain(StartSeekListenerEvent::class.java, this@VideoPlayerImpl)
                listen?.markUsed()
            } else {
                FeedVideoLog.logError("UiUtils", "startSeek Engine is not Prepared")
            }
        }
    }
    /**
     * The argument sets autoPause, not whether to pause: the engine is paused in both cases. The
     * paused field is not touched here.
     */
    override fun pauseEngine(pause: Boolean){
        ui {
            FeedVideoLog.logInfo("pause-->VideoData")
            autoPause = pause
            engine?.pause()
        }
    }
    override fun mute(){
        ui {
            FeedVideoLog.logInfo("mute")
            engine?.setIsMute(true)
        }
    }

    override fun unmute(){
        ui {
            FeedVideoLog.logInfo("unMute")
            engine?.setIsMute(false)
        }
    }

    /**
     * Creates the engine if needed, so a start time can be set before play. play then reuses the
     * same live engine.
     */
    override fun setStartTime(startTime: Int){
        ui {
            initEngine()
            FeedVideoLog.logInfo("setStartTime " + startTime)
            engine?.setStartTime(startTime)
        }
    }

    /**
     * The result always reaches listeners as a FlagRequest: false at once when there is no
     * prepared engine, otherwise the success value from the seekTo callback.
     */
    override fun seek(mSec: Int){
        val TAG = "seek"
        FeedVideoLog.logInfo("$TAG mSec $mSec")
        ui {
            if (engine == null || !isEnginePrepared()) {
                //引擎未就绪时直接通知seek未成功
                val flagHolder = listenerDispatcher.obtain(FlagRequest::class.java, this@VideoPlayerImpl)
                flagHolder?.setEnabled(false)?.markUsed()
                return@ui
            }

            engine?.seekTo(mSec){ success ->
                val flagHolder = listenerDispatcher.obtain(FlagRequest::class.java, this@VideoPlayerImpl)
                flagHolder?.setEnabled(success)?.markUsed()
            }
        }
    }

    /**
     * Returns 0 when there is no engine or the engine throws.
     */
    override fun getCurrentPlaybackTime(): Int {
        return try {
            engine?.currentPlaybackTime ?: 0
        } catch (e: Exception) {
            FeedVideoLog.logError("getCurrentPlaybackTime error")
            0
        }
    }

    /**
     * Returns 0 until the engine is both present and marked prepared.
     */
    override fun getDuration(): Int {
        if (!isEnginePrepared() || engine == null) {
            return 0
        } else {
            val duration = engine?.duration ?: 0
            FeedVideoLog.logDebug("getDuration $duration")
            return duration
        }
    }

    override fun getListenerDispatcher(): EventDispatcher {
        return listenerDispatcher
    }

    /**
     * Builds a direct-URL source from the view's videoData. Without a view or data, the earlier
     * source is kept. Keying the cache on the MD5 of the URL makes the same URL map to the same
     * cache entry.
     */
    override fun initStrategySource(){
        if (videoView != null) {
            val videoData = videoView!!.videoData
            if (videoData != null) {
                val vid = videoData.vid
                val videoUrl = videoData.videoUrl
                FeedVideoLog.logDebug("initStrategySource success videoUrl $videoUrl")
                //cacheKey取视频地址的MD5
                val cacheKey = TTVideoEngine.computeMD5(videoUrl)
                strategySource = DirectUrlSource.Builder().setVid(vid).
                        addItem(DirectUrlSource.UrlItem.Builder().setUrl(videoUrl).setCacheKey(cacheKey).build()).build()
            }
        }
    }

    /**
     * Applied at once when both the engine and the display view exist. Otherwise the mode is kept
     * for initEngine.
     */
    override fun setDisplayMode(dispalyMode: Int){
        if (engine != null && videoView?.disPlayView != null) {
            videoView?.disPlayView?.let {
                engine?.setDisplayMode(it, dispalyMode)
            }
        } else {
            displayMode = dispalyMode
        }
    }
    /**
     * The surface is stored even when invalid. A valid surface with no engine is only stored, and
     * play later binds it. With an engine, listeners get a SurfaceRenderRequest, the engine is
     * bound, and any pending play starts.
     */
    override fun setSurface(surface1: Surface?){
        val eitherEffect = "setSurface"
        FeedVideoLog.logInfo(eitherEffect)
        ui {
            surface = surface1
            if (surface1 == null || !surface1.isValid) { //surface失效时解除和Engine的绑定
                if (engine != null) {
                    engine?.setSurface(null)
                }
                return@ui
            }
            if (engine != null) {
                val request = listenerDispatcher.obtain(SurfaceRenderRequest::class.java, this@VideoPlayerImpl)
                request?.setSurface(surface1)?.markUsed()
                engine?.setSurface(surface1)
                if (pendingPlay) { //有等待surface的播放请求时开始播放
                    playInner()
                    // Cleared after playInner whatever the outcome, so a play that fails the
                    // license check is not retried on the next surface.
                    pendingPlay = false
                }
            }
        }
    }

    /**
     * Like isPause and isPlayStateError, this is false while not prepared, whatever the engine
     * reports.
     */
    override fun isPlaying(): Boolean{
        FeedVideoLog.logDebug("isPlaying mEnginePrepared " + isEnginePrepared())
        return isEnginePrepared() && engine?.playbackState == 1
    }

    override fun isPause(): Boolean{
        FeedVideoLog.logDebug("isPause mEnginePrepared " + isEnginePrepared() + " --：" + engine?.playbackState)
        return isEnginePrepared() && engine?.playbackState == 2
    }

    override fun isPlayStateError(): Boolean {
        FeedVideoLog.logDebug( "isPlayStateError")
        return isEnginePrepared() && engine?.playbackState == 3
    }

    override fun isPrepared(): Boolean {
        return isEnginePrepared()
    }

    /**
     * Reflects only what setPaused last stored. It does not follow the engine or pauseEngine.
     */
    override fun isPaused(): Boolean {
        return paused
    }

    override fun setEnginePrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    fun isEnginePrepared(): Boolean {
        return prepared
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    override fun isAutoPause(): Boolean {
        FeedVideoLog.logDebug("isAutoPause " + autoPause)
        return autoPause
    }
    
    /**
     * Registered listeners receive every event this controller obtains from the dispatcher.
     */
    override fun addListener(listener: Videoer.Listener) {
        listenerDispatcher.register(listener)
    }

    override fun removeListener(listener: Videoer.Listener){
        listenerDispatcher.unregister(listener)
    }

    override fun getStrategySource(): StrategySource? {
        return strategySource
    }

    /**
     * Passing the same view does nothing. Passing a different view detaches the old one before
     * attaching. Passing null detaches and leaves no view, because attachView ignores null.
     */
    override fun setVideoView(view: HonorVideoView?) {
        if (videoView != null && videoView != view) {
            detachView()
        }
        attachView(view)
    }
}
