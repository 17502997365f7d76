/*
 * Drives video playback by sending numbered command messages to a remote playback service and
 * tracking its replies, while also keeping a local TTVideoEngine for display mode, looping, start
 * time and state queries. buildMessage builds each command and stamps it with one request id per
 * instance. FeedVideoServiceUtils.sendToServiceRetrying sends it, mostly with replyMessenger as
 * replyTo. Replies arrive on a main-looper Handler, which updates playing, prepared state,
 * duration and the TickTimer progress and then notifies the matching event through the
 * EventDispatcher. Engine creation and engine calls run inside ThreadUtils4.launchWithOneThread,
 * apart from the state reads in isPause and isPlayStateError.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.view.Surface
import android.view.TextureView
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.source.DirectUrlSource
import com.ss.ttvideoengine.strategy.source.StrategySource
import java.util.UUID

/**
 * State here comes from two places: playing, duration and progress follow service replies, while
 * isPause and isPlayStateError read the local engine's playback state.
 */
class TTPlayController : VideoController {

    companion object {
        /**
         * Logs the task key and hit cache size only for info entries whose key is mdlhitcachesize.
         * A null list or any other key is ignored. setInfoListener registers it on engines built
         * in initEngine.
         */
        fun onVideoEngineInfo(list: VideoEngineInfos?) {
            if (list == null) {
                return
            }
            if ("mdlhitcachesize" == list.getKey()) {
                val taskKey: String = list.getUsingMDLPlayTaskKey()
                val cacheSize: Long = list.getUsingMDLHitCacheSize()
                FeedVideoLog.logDebug(("VideoEngineInfoListener taskKey $taskKey ,cacheSize $cacheSize"))
            }
        }
    }

    /**
     * Dispatches against the main looper, the same looper the reply handler runs on.
     */
    private val listeners: EventDispatcher = EventDispatcher(Looper.getMainLooper())
    /**
     * Both callbacks receive this controller. viewCallback is added in attachView and removed in
     * detachView. engineCallback is added to whichever engine initEngine or setRenderEngine
     * installs.
     */
    private val viewCallback: HonorTTSurfaceCallback = HonorTTSurfaceCallback(this)
    private val engineCallback: PlayerEventReporter = PlayerEventReporter(this)
    private var videoView: HonorVideoView? = null
    /**
     * Set only by updateStrategySource and handed to an engine only when initEngine creates a new
     * one, so it must be updated before setStartTime causes engine creation to reach that engine.
     */
    override var strategySource: StrategySource? = null
        private set
    /**
     * Recorded by pause before the service answers; starts as true.
     */
    private var autoPause: Boolean = true
    private var engine: TTVideoEngine? = null
    /**
     * -1 means no pending mode. Any other value is a mode saved by setDisplayMode for initEngine
     * to apply once an engine and a display view exist.
     */
    private var displayMode: Int = -1
    private var enginePrepared = false
    private var playing: Boolean = false
    private var controlsEnabled = true
    /**
     * Stays -1 until a 30003 reply supplies the duration.
     */
    private var duration: Int = -1
    /**
     * When true, the next 20003 reply drops replyMessenger, so commands sent after that carry a
     * null replyTo.
     */
    private var released: Boolean = false
    /**
     * Because the value is cached, every message built by this instance carries the same hash_code
     * string.
     */
    private val requestIdLazy: Lazy<String> = lazy {
        UUID.randomUUID().toString()
    }

    /**
     * 请求标识，每个实例只生成一次
     */
    fun newRequestId(): String = requestIdLazy.value

    /**
     * progress
     */
    private val progressLazy: Lazy<TickTimer> = lazy { TickTimer() }

    /**
     * Set to true by a 30001 reply. In this class only setError changes it, and hasPlayError reads
     * it back.
     */
    private var playError: Boolean = false

    private var replyMessenger: Messenger? = null

    /**
     * The Handler is bound to the main looper, so every reply branch below runs on the main
     * thread.
     */
    init {
        val messengerLooper = Looper.getMainLooper()
        // 主线程
        replyMessenger = Messenger(object : Handler(messengerLooper) {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Each branch updates local state and then asks the dispatcher for the event of
                // the named class for this controller, calling markUsed on it if one is returned.
                // Unknown codes reach the empty else.
                when (msg.what) {
                    30001 -> {
                        // Error details come from the error_code and error_msg keys. A missing key
                        // yields 0 or null, the Bundle defaults.
                        val errorCode = msg.getData().getInt("error_code")
                        val errorMsg = msg.getData().getString("error_msg")
                        setError(true)
                        listeners.find(ErrorResult::class.java, this@TTPlayController)
                            ?.setError(PlayerException(errorCode, errorMsg))
                            ?.markUsed()
                    }

                    30002 -> {
                        Logger.d("HonorClientTTPlayController", "ENGINE_ON_PREPARE")
                        // Clears prepared state and progress, so isPause and isPlayStateError
                        // return false until a 30003 reply arrives.
                        setEnginePrepared(false)
                        resetProgress()
                        listeners.find(ResponseCode1011::class.java, this@TTPlayController)?.markUsed()
                    }

                    30003 -> {
                        Logger.d("HonorClientTTPlayController", "ENGINE_ON_PREPARED")
                        setEnginePrepared(true)
                        startProgress()
                        // 总时长
                        duration = msg.getData().getInt("duration")
                        listeners.find(ServiceErrorException::class.java, this@TTPlayController)?.markUsed()
                    }

                    30004 -> {
                        // Progress ticks stop here and resume on 30005.
                        pauseProgress()
                        listeners.find(BufferStartEvent::class.java, this@TTPlayController)?.markUsed()
                    }

                    30005 -> {
                        startProgress()
                        listeners.find(Error1013::class.java, this@TTPlayController)?.markUsed()
                    }

                    30006 -> {
                        listeners.find(UnknownErrorResult::class.java, this@TTPlayController)?.markUsed()
                    }

                    30007 -> {
                        // Controls are disabled here and re-enabled only by a 20003 reply.
                        playing = true
                        controlsEnabled = false
                        startProgress()
                        listeners.find(Error1003::class.java, this@TTPlayController)?.markUsed()
                    }

                    30008 -> {
                        playing = false
                        pauseProgress()
                        listeners.find(Code1004Error::class.java, this@TTPlayController)?.markUsed()
                    }

                    30009 -> {
                        pauseProgress()
                        playing = false
                        listeners.find(StoppedEvent::class.java, this@TTPlayController)?.markUsed()
                    }

                    30010 -> {
                        listeners.find(NotSupportedException::class.java, this@TTPlayController)?.markUsed()
                        // Progress is zeroed after the listener notification, not before.
                        progress.elapsedMillis = 0
                    }

                    20001 -> {
                        // The reported position replaces the locally ticked progress, and the same
                        // value is passed to IntIndexEvent.
                        val currentPlayTime = msg.getData().getInt("CURRENT_PLAY_TIME")
                        // 设置
                        progress.elapsedMillis = currentPlayTime
                        Logger.d(
                                "HonorClientTTPlayController", "RESPONSE_PLAY_SUCCESS currentPlayTime:%s",
                                currentPlayTime
                        )
                        listeners.find(IntIndexEvent::class.java, this@TTPlayController)?.setIndex(currentPlayTime)?.markUsed()

                    }

                    20003 -> {
                        playing = false
                        controlsEnabled = true
                        if (released) {
                            setReplyMessenger(null)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Takes a pooled Message from Message.obtain, sets what to the command code and puts the
     * request id under hash_code. namespace goes into obj only when non-null, and no caller in
     * this class passes one.
     */
    private fun buildMessage(commond: Int, namespace: String? = null): Message {
        val messageBuild = Message.obtain()
        messageBuild.what = commond
        messageBuild.getData().putString("hash_code", newRequestId())
        if (null != namespace) {
            messageBuild.obj = namespace
        }
        return messageBuild
    }

    /**
     * initEngine
     */
    private fun initEngine() {
        // An engine that exists and is not released is reused. Only a pending display mode is
        // reapplied; the strategy source, callback and info listener are not set again.
        if (null != engine && !engine!!.isReleased()) {
            // 已经初始化过
            Logger.d("HonorClientTTPlayController", "assetEngineInit has init")
            if (-1 != displayMode) {
                videoView?.disPlayView?.let { engine?.setDisplayMode(it, displayMode) }
            }
            return
        }
        Logger.d("HonorClientTTPlayController", "assetEngineInit init")
        // 初始化视频引擎
        engine = TTVideoEngine(
                serviceCoreGlobalContext,
                0
        )
        /** set display mode  */
        if (-1 != displayMode) {
            videoView?.disPlayView?.let {
                engine?.setDisplayMode(it, displayMode)
            }
        }

        // Engine options are applied after the display mode and before the strategy source and
        // callbacks are attached.
        TTEngineUtil.configEngine(engine)
        /** 播放策略  */
        engine?.setStrategySource(strategySource)
        /** 回调  */
        engine?.addVideoEngineCallback(engineCallback)
        // The info listener is installed only on engines built here, not on one passed to
        // setRenderEngine.
        setInfoListener()
    }

    private fun attachView(videoView: HonorVideoView?) {
        // Attaches only when no view is held, so a second call without detachView keeps the first
        // view.
        if (null == this.videoView && videoView != null) {
            this.videoView = videoView
            // 绑定回调
            this.videoView!!.addListener(viewCallback)
            this.videoView?.attachController(this)
        }
    }

    private fun detachView() {
        if (null != videoView) {
            videoView?.removeListener(viewCallback)
            val temp = videoView
            // The field is cleared before detachController is called, so during that call this
            // controller already holds no view.
            videoView = null
            temp?.detachController(this)
        }
    }

    override fun setVideoView(videoView: HonorVideoView?) {
        // The old view is detached only when a different view or null is passed. Passing the same
        // view keeps it attached. playing is reset in every case.
        if (null != this.videoView && this.videoView != videoView) {
            detachView()
        }
        playing = false
        attachView(videoView)
    }

    /**
     * 释放
     *
     * @param instant 瞬间
     */
    override fun release(instant: Boolean, releaseDone: () -> Unit) {
        // The instant flag decides whether the next 20003 reply drops replyMessenger. Progress is
        // reset and listeners are notified before command 10003 is sent.
        released = instant
        resetProgress()
        listeners.find(Error1006Exception::class.java, this)?.markUsed()
        val messageBuild = buildMessage(10003)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
        // Invoked right after the send call returns, without waiting for any service reply.
        releaseDone.invoke()
    }

    /**
     * initDisplayMode
     *
     * @param displayMode display mode
     */
    override fun setDisplayMode(displayMode: Int) {
        // Runs on the ThreadUtils4 thread, like initEngine. Applied there only when both the engine
        // and a display view exist. Otherwise the mode is kept for initEngine.
        ThreadUtils4.launchWithOneThread {
            if (null != engine && null != videoView?.disPlayView) {
                // Clearing the saved mode keeps initEngine from reapplying an older value.
                this.displayMode = -1
                videoView?.disPlayView?.let {
                    engine?.setDisplayMode(it, displayMode)
                }
            } else {
                this.displayMode = displayMode
            }
        }
    }

    /**
     * startSeek
     */
    override fun startSeek() {
        FeedVideoLog.logInfo("startSeek")
        // Sent without a replyTo, as seek also is.
        val messageBuild = buildMessage(10010)
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * isPlayStateError
     *
     * @return boolean
     */
    override val isPlayStateError: Boolean get() {
        FeedVideoLog.logDebug("isPlayStateError")
        // Compares the local engine's playback state with 3 only when prepared and an engine
        // exists; otherwise false.
        return if (isEnginePrepared && null != engine) {
            engine?.getPlaybackState() == 3
        } else {
            false
        }
    }

    /**
     * initStrategySource
     */
    override fun updateStrategySource() {
        Logger.d("HonorClientTTPlayController", "initStrategySource %s", videoView?.videoData)
        if (null != videoView && null != videoView!!.videoData) {
            val vid: String = videoView!!.videoData!!.vid
            val videoUrl: String = videoView!!.videoData!!.videoUrl
            FeedVideoLog.logDebug(("initStrategySource success videoUrl $videoUrl"))
            // The cache key is computed from the URL alone, so items with the same URL get the
            // same key.
            val cacheKey: String = TTVideoEngine.computeMD5(videoUrl)
            // 直接播放地址
            strategySource = DirectUrlSource.Builder()
                    .setVid(vid)
                    .addItem(
                            DirectUrlSource.UrlItem.Builder()
                                    .setUrl(videoUrl)
                                    .setCacheKey(cacheKey)
                                    .build()
                    )
                    .build()
        }
        // Command 10009 is sent even without video data. In that case the extra bundle is empty
        // and strategySource keeps its previous value.
        val messageBuild = buildMessage(10009)
        val bundle = Bundle()
        if (videoView?.videoData != null) {
            // Filled with title, vid, videoUrl and coverUrl in that order and carried under
            // video_data.
            val videoItem = VideoItem(
                    videoView!!.videoData!!.title, videoView!!.videoData!!.vid,
                    videoView!!.videoData!!.videoUrl, videoView!!.videoData!!.coverUrl
            )
            bundle.putSerializable("video_data", videoItem)
        }
        messageBuild.getData().putBundle("extra", bundle)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * mute
     */
    override fun mute() {
        val messageBuild = buildMessage(10007)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * isPlaying
     *
     * @return Boolean
     */
    override val isPlaying: Boolean get() {
        // Reflects only reply-driven state: true after 30007, and false after 30008, 30009, 20003
        // or setVideoView.
        FeedVideoLog.logDebug("isPlaying $playing->${hashCode()}")
        return playing
    }

    /**
     * unMute
     */
    override fun unMute() {
        val messageBuild = buildMessage(10008)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * isPaused
     *
     * @return boolean
     */
    override val isPause: Boolean get() {
        FeedVideoLog.logDebug("isPause mEnginePrepared $isEnginePrepared --：${engine?.getPlaybackState()}")
        // Compares with 2 under the same conditions as isPlayStateError.
        return if (isEnginePrepared && null != engine) {
            engine?.getPlaybackState() == 2
        } else {
            false
        }
    }

    /**
     * seek
     *
     * @param mSec mSec
     */
    override fun seek(mSec: Int) {
        FeedVideoLog.logInfo("seek mSec $mSec")
        // Local progress jumps to the target before the service confirms. The mSec value itself
        // goes under the seconds key.
        progress.elapsedMillis = mSec
        val messageBuild = buildMessage(10011)
        messageBuild.getData().putInt("seconds", mSec)
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * 释放引擎
     *
     * @param instant 瞬间
     */
    override fun releaseEngine(needDelay: Boolean) {
        // Same sequence as release but without a completion callback; needDelay is what sets
        // released.
        released = needDelay
        resetProgress()
        listeners.find(Error1006Exception::class.java, this)?.markUsed()
        val messageBuild = buildMessage(10003)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * pause
     *
     * @param autoPause autoPause
     */
    override fun pause(autoPause: Boolean) {
        // Stored before command 10002 is sent, so isAutoPause reflects the request even if the
        // service never answers.
        this.autoPause = autoPause
        val messageBuild = buildMessage(10002)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * play
     */
    override fun play() {
        val messageBuild = buildMessage(10001)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    /**
     * isAutoPause
     *
     * @return boolean
     */
    override fun isAutoPause(): Boolean {
        FeedVideoLog.logDebug("isAutoPause $autoPause")
        return autoPause
    }

    /**
     * setSurface
     *
     * @param surface surface
     */
    override fun setSurface(surface: Surface?) {
        // The surface argument is not used. When a display view exists, a new Surface is built
        // from that view's surfaceTexture. Without a display view or an available texture the
        // "extra" bundle stays empty.
        val messageBuild = buildMessage(10006)
        val bundle = Bundle()

        videoView?.disPlayView?.let {
            // A display view that is not a TextureView, or one whose texture is null, adds nothing
            // to the bundle.
            val surfaceTexture = (it as? TextureView)?.surfaceTexture
            surfaceTexture?.let { texture ->
                bundle.putParcelable("surface_texture", Surface(texture))
            }
        }

        messageBuild.getData().putBundle("extra", bundle)
        messageBuild.replyTo = replyMessenger
        FeedVideoServiceUtils.sendToServiceRetrying(messageBuild)
    }

    private fun setInfoListener() {
        engine?.setVideoEngineInfoListener { list: VideoEngineInfos? ->
            onVideoEngineInfo(list)
        }
    }

    private val isEnginePrepared: Boolean get() = enginePrepared

    private fun resetProgress() {
        progress.reset()
    }

    private fun startProgress() {
        // Each tick value from TickTimer goes to IntIndexEvent, the same event a 20001 reply
        // notifies.
        progress.start {
            listeners.find(IntIndexEvent::class.java, this)?.setIndex(it)?.markUsed()
        }
    }

    private fun pauseProgress() {
        progress.cancel()
    }

    fun setError(isError: Boolean) {
        playError = isError
    }

    /**
     * setReplyMessenger
     *
     * @param replyMessenger replyMessenger
     */
    fun setReplyMessenger(replyMessenger: Messenger?) {
        this.replyMessenger = replyMessenger
    }

    override fun addPlayListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun removePlayListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Returns the last position from ticks, seek or 20001 replies, not the engine's own playback
     * time.
     */
    override fun getCurrentPlaybackTime(): Int = progress.elapsedMillis

    override fun getDuration(): Int = duration

    override fun isPrepared(): Boolean = isEnginePrepared

    override fun setRenderEngine(renderEngine: TTVideoEngine) {
        ThreadUtils4.launchWithOneThread {
            FeedVideoLog.logDebug("setRenderEngine")
            // A live engine takes precedence: the given engine is ignored and nothing here
            // releases it.
            if (null != engine && !engine!!.isReleased()) {
                Logger.d("HonorClientTTPlayController", "setRenderEngine has init")
                return@launchWithOneThread
            }
            // An adopted engine gets only the callback and its current prepared state, not the
            // strategy source or info listener.
            engine = renderEngine
            setEnginePrepared(renderEngine.isPrepared())
            engine?.addVideoEngineCallback(engineCallback)
        }
    }

    override fun setEnginePrepared(enginePrepared: Boolean) {
        this.enginePrepared = enginePrepared
    }

    fun hasPlayError(): Boolean {
        return playError
    }

    override fun getListeners(): EventDispatcher = listeners

    /**
     * Same flag as isPlaying, without the logging.
     */
    override fun isStarted(): Boolean = playing

    /**
     * setLooping
     *
     * @param looping looping
     */
    override fun setLooping(looping: Boolean) {
        ThreadUtils4.launchWithOneThread {
            // Does nothing if no engine exists when the task runs.
            engine?.setLooping(looping)
        }
    }

    override fun setStartTime(startPosition: Int) {
        // 初始化引擎
        ThreadUtils4.launchWithOneThread {
            // Creates or reuses the engine first, so an engine exists when setStartTime is called
            // on it.
            initEngine()
            FeedVideoLog.logInfo("setStartTime $startPosition")
            engine?.setStartTime(startPosition)
        }
    }

    /**
     * Resolves the lazy TickTimer on first access, from whichever thread touches it first.
     */
    private val progress: TickTimer
        get() = progressLazy.value


}
