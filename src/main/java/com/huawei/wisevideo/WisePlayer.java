/*
 * WisePlayer wraps one inner IMediaPlayer, obtained from MediaPlayerFactory, and forwards the
 * standard player calls to it. Extension features such as bitrate switching, track selection,
 * preview and screenshots are passed through the inner player's setProperties and getProperties
 * using integer keys. One of the static init overloads must run first: it stores the application
 * context, sets up logging, and initializes either the ffmpeg or the full SDK. Setting videoType
 * to 1 puts an instance in live mode, where seeking, looping, speed and duration are suppressed
 * and null render targets are refused. The inner player reports its engine type back through the
 * ISqm callback into the public engine field.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.hms.network.NetworkKit;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.entity.DataSourceOptions;
import com.huawei.wisevideo.entity.InitBitrateParam;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.entity.TrackInfo;
import com.huawei.wisevideo.entity.TrackType;
import com.huawei.wisevideo.util.common.ConnectionUtils;
import com.huawei.wisevideo.util.common.Constants;
import com.huawei.wisevideo.util.common.PlayerStateUtils;
import com.huawei.wisevideo.util.common.ScreenshotParam;
import com.huawei.wisevideo.util.common.SystemUtils;
import com.huawei.wisevideo.util.common.TrackUtils;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;
import com.huawei.wisevideo.util.hianalytics.HAConfigInfo;
import com.huawei.wisevideo.util.hianalytics.HAReporter;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ExceptionLogger2;
import unnamed.MediaPlayerFactory;

/**
 * The class is both the caller-facing IMediaPlayer and the ISqm sink of its own inner player. That
 * inner player is assigned only in the constructors and is never replaced afterwards.
 */
public class WisePlayer implements IMediaPlayer, ISqm {
    private static final String TAG = "WisePlayer";

    /**
     * Read once when the class is loaded. Together with KEEP_ALIVE_DURATION it sizes the shared
     * connection pool that initRestClient configures.
     */
    private static final int MAX_CONNECTIONS = ConnectionUtils.getMaxConnections();

    /**
     * Idle keep-alive for pooled connections. initRestClient interprets this value in minutes.
     */
    private static final long KEEP_ALIVE_DURATION = 5;

    /**
     * Stays -1 until the inner player reports code 9 through sqmCountCallback. getEngineType
     * returns it.
     */
    public int engine = -1;

    private static final String HIMOVIE_PACKAGE_NAME = "com.huawei.himovie";

    private static final String HIMOVIE_ACTION = "com.huawei.himovie.activation";

    private static final String ACTIVATION_SERVICE = "com.huawei.video.boot.impl.service.ActivationService";

    /**
     * Every forwarded call and property key goes to this delegate. Some extension methods
     * null-check it first, while the core playback methods call it directly.
     */
    private IMediaPlayer mInternalMediaPlayer;

    /**
     * Set from the result of Logger.init. While it is false, each init call retries the logger
     * setup, and init throws at its end.
     */
    private static boolean sLogInit;

    /**
     * Application context saved by init. The constructors use it to run InitChecker, and a null
     * value here means init has not been called yet.
     */
    private static Context sContext;

    /**
     * 0 by default, which means on-demand. setVideoType can change it, and only the value 1
     * switches on the live-mode guards in isTVService.
     */
    private int videoType = 0;

    /**
     * Requests engine type -1 from the factory. This constructor does not register the ISqm sink;
     * setDataSource or setOnErrorListener does that later.
     */
    public WisePlayer() {
        Logger.i(TAG, "default constructor");
        mInternalMediaPlayer = MediaPlayerFactory.createPlayer(-1);
        // Without a prior init the player is still built; only a warning is logged and the
        // optimization check is skipped.
        if (sContext != null) {
            // 检查是否需要检查优化项
            InitChecker.getInstance(sContext).check();
        } else {
            Logger.w(TAG, "invoke init first");
        }
    }

    /**
     * 带引擎类型的构造函数
     *
     * @param type 目标引擎类型
     */
    public WisePlayer(int type) {
        Logger.i(TAG, "constructor contain engine");
        mInternalMediaPlayer = MediaPlayerFactory.createPlayer(type);
        mInternalMediaPlayer.setSqm(this);
        if (sContext != null) {
            // 检查是否需要检查优化项
            InitChecker.getInstance(sContext).check();
        } else {
            Logger.w(TAG, "invoke init first");
        }
    }

    /**
     * getVersionCode
     *
     * @return String
     */
    public static String getVersionCode() {
        // Returns a fixed number as a decimal string. init writes it into its startup log line.
        return String.valueOf(10236300);
    }

    /**
     * 查询播放器是否是"ffmpeg"版本
     *
     * @return boolean
     */
    private static boolean isFfmpegFlavor() {
        return Constants.SdkType.FFMPEG.getVal().equals("full");
    }

    /**
     * Initializes NetworkKit with a callback that only logs success or failure. The connection
     * pool is configured right after that call, whatever the callback reports.
     */
    private static void initRestClient(Context context) {
        Logger.i(TAG, "init rest client ");
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public final void onResult(boolean success) {
                Logger.i(TAG, success ? "init rest client success" : "init rest client fail");
            }
        });
        // Pool size is MAX_CONNECTIONS, and idle connections are kept alive for 5 minutes.
        NetworkKit.getInstance().initConnectionPool(MAX_CONNECTIONS,
                KEEP_ALIVE_DURATION, TimeUnit.MINUTES);
    }

    /**
     * This wrapper is itself the sink for its inner player, so a sink passed in here is only
     * logged and never stored.
     */
    @Override
    public void setSqm(ISqm sqm) {
        Logger.i(TAG, "setSqm");
    }

    /**
     * sqmCountCallback
     *
     * @param what int
     * @param info Object
     */
    @Override
    public void sqmCountCallback(int what, Object info) {
        // Only code 9 (engine type) is handled, and other codes are dropped. For code 9, info must
        // be an Integer, since the unboxing cast throws ClassCastException on another type and
        // NullPointerException on null.
        switch (what) {
            // engine type report
            case 9:
            Logger.d(TAG, "sqmCountCallback engine type");
            engine = (int) info;
                break;
            default:
                break;
        }
    }

    /**
     * 创建播放器
     *
     * @param context 上下文引用
     * @param uri uri
     * @param holder surfaceHolder句柄
     * @param type 目标引擎类型
     * @return 结果 WisePlayer
     * @throws WisePlayerCreateException WisePlayer 创建失败异常
     * @throws IllegalArgumentException 入参异常
     */
    public static WisePlayer create(Context context, Uri uri, SurfaceHolder holder,
                                    int type) throws WisePlayerCreateException, IllegalArgumentException {
        ExceptionLogger2.logValue("WisePlayer create engine:", type, TAG);
        if (uri == null) {
            Logger.e(TAG, "uri is null");
            throw new IllegalArgumentException("uri is null");
        }
        WisePlayer wisePlayer = new WisePlayer(type);
        try {
            // An IOException releases the new player before it is rethrown as
            // IllegalArgumentException, because the caller never receives this instance and could
            // not release it.
            wisePlayer.mInternalMediaPlayer.setDataSource(context, uri, null, null);
        } catch (IOException e) {
            Logger.e(TAG, "set DataSource failed");
            wisePlayer.release();
            throw new IllegalArgumentException("set DataSource failed", e);
        }
        // Called on the inner player directly. The wrapper's live-mode check would not apply
        // anyway, since a fresh player has videoType 0.
        wisePlayer.mInternalMediaPlayer.setDisplay(holder);
        return wisePlayer;
    }

    /**
     *
     * 创建播放器实例
     *
     * @param context 上下文引用
     * @param uri uri
     * @param holder surfaceHolder句柄
     * @return com.huawei.wisevideo.WisePlayer
     * @throws IllegalArgumentException 入参异常 入参不合法等异常
     */
    public static WisePlayer create(Context context, Uri uri, SurfaceHolder holder)
            throws IllegalArgumentException {
        Logger.i(TAG, "WisePlayer create");
        return WisePlayer.create(context, uri, holder, -1);
    }

    /**
     * 设置数据源
     *
     * @param context 上下文引用
     * @param uri uri
     * @param header headers
     * @param cookies cookies
     * @throws IllegalStateException 异常
     * @throws IllegalArgumentException 异常
     * @throws IOException 异常
     * @throws SecurityException 异常
     * @throws WisePlayerCreateException 播放器内核创建异常
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> header,
                              List<HttpCookie> cookies) throws IllegalStateException, IllegalArgumentException,
            IOException, SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource uri");
        if (uri == null) {
            Logger.e(TAG, "uri is empty");
            throw new IllegalArgumentException("uri is empty");
        }
        mInternalMediaPlayer.setSqm(this);
        mInternalMediaPlayer.setDataSource(context, uri, header, cookies);
    }

    /**
     * 设置数据源
     *
     * @param path 播放地址
     * @throws IllegalStateException 异常
     * @throws IllegalArgumentException 异常
     * @throws IOException 异常
     * @throws SecurityException 异常
     * @throws WisePlayerCreateException 播放器内核创建异常
     */
    @Override
    public void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource path");
        if (TrackUtils.isEmpty(path)) {
            Logger.e(TAG, "path is empty");
            throw new IllegalArgumentException("path is empty");
        }
        mInternalMediaPlayer.setSqm(this);
        mInternalMediaPlayer.setDataSource(path);
    }

    /**
     * 设置多码率播放数据源
     *
     * @param urlArray 播放地址
     * @throws IllegalStateException 异常
     * @throws IllegalArgumentException 异常
     * @throws IOException 异常
     * @throws SecurityException 异常
     * @throws WisePlayerCreateException 播放器内核创建异常
     */
    @Override
    public void setDataSource(String[] urlArray) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource urlArray");
        if (urlArray == null || urlArray.length <= 0) {
            Logger.e(TAG, "urlArray is null");
            throw new IllegalArgumentException("urlArray is empty");
        }
        mInternalMediaPlayer.setSqm(this);
        mInternalMediaPlayer.setDataSource(urlArray);
    }

    /**
     * 设置播放参数数据源
     *
     * @param path 播放参数
     * @param liveUrl appId
     * @param from int
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws WisePlayerCreateException
     */
    @Override
    public void setDataSource(String path, String liveUrl, int from) throws IllegalStateException
            , IllegalArgumentException, SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource playParam");
        if (TrackUtils.isEmpty(path) || TrackUtils.isEmpty(liveUrl)) {
            Logger.e(TAG, "playParam or appId is empty");
            throw new IllegalArgumentException("playParam or appId is empty");
        }
        mInternalMediaPlayer.setSqm(this);
        mInternalMediaPlayer.setDataSource(path, liveUrl, from);
    }

    /**
     * 设置播放参数数据源
     *
     * @param path 播放参数
     * @param liveUrl appId
     * @param options (数据源的选项设置参数)
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws WisePlayerCreateException
     */
    public void setDataSource(String path, String liveUrl, DataSourceOptions options)
            throws IllegalStateException, IllegalArgumentException, SecurityException,
            WisePlayerCreateException {
        Logger.i(TAG, "setDataSource playParam");
        if (TrackUtils.isEmpty(path) || TrackUtils.isEmpty(liveUrl)) {
            Logger.e(TAG, "playParam or appId is empty");
            throw new IllegalArgumentException("playParam or appId is empty");
        }
        if (null != mInternalMediaPlayer) {
            mInternalMediaPlayer.setSqm(this);
            mInternalMediaPlayer.setProperties(6005,
                    path, liveUrl, options);
        }
    }

    /**
     * In live mode a null holder throws IllegalStateException, because live playback refuses
     * audio-only output. In on-demand mode a null holder is passed through.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) throws IllegalStateException {
        Logger.i(TAG, "setDisplay");
        if (isTVService() && null == holder) {
            throw new IllegalStateException("live broadcast not support audio-only mode");
        }
        mInternalMediaPlayer.setDisplay(holder);
    }

    /**
     * Applies the same live-mode rule to a View target: null is refused only when videoType is 1.
     */
    @Override
    public void setPlayView(View view) throws IllegalStateException {
        Logger.i(TAG, "setPlayView");
        if (isTVService() && null == view) {
            throw new IllegalStateException("live broadcast not support audio-only mode");
        }
        mInternalMediaPlayer.setPlayView(view);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Applies the same live-mode rule to a Surface target.
     */
    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        if (isTVService() && null == surface) {
            throw new IllegalStateException("live broadcast not support audio-only mode");
        }
        mInternalMediaPlayer.setSurface(surface);
    }

    /**
     * Silently ignored in live mode. isLooping still queries the inner player and so returns
     * whatever state it holds.
     */
    @Override
    public void setLooping(boolean looping) {
        if (!isTVService()) {
            mInternalMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        mInternalMediaPlayer.setVolume(left, right);
    }

    @Override
    public PersistableBundle getMetrics() {
        return mInternalMediaPlayer.getMetrics();
    }

    /**
     * In live mode the speed is dropped without an exception. getPlaySpeed still queries the inner
     * player.
     */
    @Override
    public void setPlaySpeed(float playSpeed) throws IllegalStateException,
            IllegalArgumentException {
        if (!isTVService()) {
            mInternalMediaPlayer.setPlaySpeed(playSpeed);
        }
    }

    @Override
    public float getPlaySpeed() throws IllegalStateException {
        return mInternalMediaPlayer.getPlaySpeed();
    }

    /**
     * The wrapper's own generic property read always returns null. Extension data is read through
     * the dedicated methods, which query the inner player.
     */
    @Override
    public Object getProperties(int key) {
        Logger.i(TAG, "getProperties is NA");
        return null;
    }

    /**
     * Always returns 1 and changes nothing. selectTrack and setPlayMode also return 1 for requests
     * they do not handle.
     */
    @Override
    public int setProperties(int key, Object... objArray) {
        Logger.i(TAG, "setProperties is NA");
        return 1;
    }

    /**
     * Only the exact value 1 counts as live. Any other value passed to setVideoType is treated as
     * on-demand.
     */
    private boolean isTVService() {
        return videoType == 1;
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepare");
        mInternalMediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepareAsync");
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        mInternalMediaPlayer.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        mInternalMediaPlayer.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        mInternalMediaPlayer.stop();
    }

    /**
     * In live mode no seek reaches the inner player and no error is raised.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Logger.i(TAG, "seekTo");
        if (!isTVService()) {
            mInternalMediaPlayer.seekTo(msec);
        }
    }

    /**
     * Forwards to the inner player. create also calls this to dispose of a player whose data
     * source failed.
     */
    @Override
    public void release() {
        Logger.i(TAG, "WisePlayer release");
        mInternalMediaPlayer.release();
    }

    @Override
    public void reset() {
        Logger.i(TAG, "reset");
        mInternalMediaPlayer.reset();
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        return mInternalMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mInternalMediaPlayer.getCurrentPosition();
    }

    /**
     * Returns 0 in live mode instead of asking the inner player.
     */
    @Override
    public int getDuration() {
        if (!isTVService()) {
            return mInternalMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return mInternalMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isLooping() {
        return mInternalMediaPlayer.isLooping();
    }

    @Override
    public void setScreenShotListener(
            IMediaPlayer.ScreenShotListener screenShotListener) {
        Logger.i(TAG, "setScreenShotListener");
        mInternalMediaPlayer.setScreenShotListener(screenShotListener);
    }

    @Override
    public void setOnPreparedListener(
            IMediaPlayer.OnPreparedListener onPreparedListener) {
        Logger.i(TAG, "setOnPreparedListener");
        mInternalMediaPlayer.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnCompletionListener(
            IMediaPlayer.OnCompletionListener onCompletionListener) {
        Logger.i(TAG, "setOnCompletionListener");
        mInternalMediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnBufferingUpdateListener(
            IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        Logger.i(TAG, "setOnBufferingUpdateListener");
        mInternalMediaPlayer
                .setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(
            IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        Logger.i(TAG, "setOnSeekCompleteListener");
        mInternalMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(
            IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        Logger.i(TAG, "setOnVideoSizeChangedListener");
        mInternalMediaPlayer
                .setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    /**
     * Also registers this object as the ISqm sink, so engine reports flow even if no setDataSource
     * overload has run yet.
     */
    @Override
    public void setOnErrorListener(
            IMediaPlayer.OnErrorListener onErrorListener) {
        Logger.i(TAG, "setOnErrorListener");
        mInternalMediaPlayer.setSqm(this);
        mInternalMediaPlayer.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        Logger.i(TAG, "setOnInfoListener");
        mInternalMediaPlayer.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mInternalMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        mInternalMediaPlayer.setVideoScalingMode(mode);
    }

    @Override
    public void setOnSubtitleUpdateListener(
            IMediaPlayer.OnSubtitleUpdateListener subtitleUpdateListener) {
        Logger.i(TAG, "setOnSubtitleUpdateListener");
        mInternalMediaPlayer.setOnSubtitleUpdateListener(subtitleUpdateListener);
    }

    @Override
    public void addSubtitleSource(String subtitleSource) {
        Logger.i(TAG, "addSubtitleSource");
        mInternalMediaPlayer.addSubtitleSource(subtitleSource);
    }

    /**
     * Only another WisePlayer is accepted; null fails the instanceof test and throws too. The two
     * inner players are linked directly to each other.
     */
    @Override
    public void setNextMediaPlayer(IMediaPlayer next)
            throws IllegalArgumentException {
        if (!(next instanceof WisePlayer)) {
            Logger.w(TAG, "wrong next media player type");
            throw new IllegalArgumentException("wrong next media player type");
        }
        Logger.i(TAG, "setNextMediaPlayer");
        WisePlayer wisePlayer = (WisePlayer) next;
        mInternalMediaPlayer.setNextMediaPlayer(wisePlayer.mInternalMediaPlayer);
    }

    @Override
    public void setOnGLComponentLoadedListener(OnGLComponentLoadedListener onGLComponentLoadedListener) {
        Logger.i(TAG, "setOnGLComponentLoadedListener");
        mInternalMediaPlayer.setOnGLComponentLoadedListener(onGLComponentLoadedListener);
    }

    /**
     * Returns a new empty array on every call. The frame time is ignored and the inner player is
     * not asked.
     */
    @Override
    public float[] getHdrDynamicMetaDataLut(long currentFrameTime) {
        Logger.i(TAG, "getHdrDynamicMetaDataLut");
        return new float[0];
    }

    /**
     * update
     */
    public static void update() {
        if (isFfmpegFlavor()) {
            Logger.w(TAG, "ffmpeg sdk not support update");
            return;
        }
        FullPlayerSdk.update();
    }

    /**
     * cancelUpdate
     *
     * @return boolean
     */
    public static boolean cancelUpdate() {
        if (isFfmpegFlavor()) {
            Logger.w(TAG, "ffmpeg sdk not support cancelUpdate");
            return true;
        }
        return FullPlayerSdk.cancelUpdate();
    }

    /**
     * checkUpdate
     */
    public static void checkUpdate() {
        if (isFfmpegFlavor()) {
            Logger.w(TAG, "ffmpeg sdk not support checkUpdate");
            return;
        }
        FullPlayerSdk.checkUpdate();
    }

    /**
     * 开启数据上报，并提交异常数据和OP001数据
     *
     * @param  context Context
     * @param  info HAConfigInfo
     */
    public static void enableDataReport(Context context, HAConfigInfo info) {
        if (isFfmpegFlavor()) {
            Logger.w(TAG, "ffmpeg sdk not support enableDataReport");
            return;
        }
        HAReporter.getInstance().enable(context, info);
        commitAbnormalData();
        commitOp001Data(context);
    }

    /**
     * Only clears the reporter's enabled flag; no pending data is committed.
     */
    public static void disableDataReport() {
        if (isFfmpegFlavor()) {
            Logger.w(TAG, "ffmpeg sdk not support disableDataReport");
            return;
        }
        HAReporter.getInstance().setEnabled(false);
    }

    /**
     * A player is made through the factory with engine -1 only to reach FullPlayerSdk. If the
     * factory returns another type, nothing is committed.
     */
    private static void commitOp001Data(Context context) {
        IMediaPlayer mediaPlayer = MediaPlayerFactory.createPlayer(-1);
        if (mediaPlayer instanceof FullPlayerSdk) {
            ((FullPlayerSdk) mediaPlayer).commitOp001Data(context);
        }
    }

    /**
     * Runs only when PlayerStateUtils.getState() is -1. It then commits through a factory-made
     * FullPlayerSdk in the same way as commitOp001Data.
     */
    private static void commitAbnormalData() {
        if (PlayerStateUtils.getState() == -1) {
            Logger.i(TAG, "commitAbnormalData ");
            IMediaPlayer mediaPlayer = MediaPlayerFactory.createPlayer(-1);
            if (mediaPlayer instanceof FullPlayerSdk) {
                ((FullPlayerSdk) mediaPlayer).commitAbnormalData();
            }
        }
    }

    /**
     *
     * 播放器初期化接口，使用时首先调用此初期化接口，中参数说明如下：
     *
     * @param  context 上下文引用
     * @param  logLevel 日志等级
     *             日志等级参照类型Logger.Level具名值
     * @param  logPath 日志路径
     * @param  isDynamicDownload 动态下载开关，进行动态下载传入true,不进行动态下载传入false
     * @param  listener SDK更新状态监听器
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public static void init(Context context, int logLevel, String logPath, boolean isDynamicDownload,
                            OnSDKUpdateListener listener) throws IllegalArgumentException {
        InitParam initParam = new InitParam();
        initParam.setLogLevel(logLevel);
        initParam.setLogPath(logPath);
        initParam.setLogFileNum(0);
        initParam.setLogFileSize(0);
        initParam.setDynamicLoad(isDynamicDownload);
        WisePlayer.init(context, initParam, listener, null);
    }

    /**
     * 播放器初期化接口，使用时首先调用此初期化接口，中参数说明如下：
     *
     * @param  context 上下文引用
     * @param  logLevel 日志等级
     *             日志等级参照类型Logger.Level具名值
     * @param  logPath 日志路径
     * @param  logNum log的文件数量
     * @param  logSize 一个log文件大小
     * @param  isDynamicDownload 动态下载开关，进行动态下载传入true,不进行动态下载传入false
     * @param  listener SDK更新状态监听器
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public static void init(Context context, int logLevel, String logPath, int logNum, int logSize,
                            boolean isDynamicDownload, OnSDKUpdateListener listener)
            throws IllegalArgumentException {
        InitParam initParam = new InitParam();
        initParam.setLogLevel(logLevel);
        initParam.setLogPath(logPath);
        initParam.setLogFileNum(logNum);
        initParam.setLogFileSize(logSize);
        initParam.setDynamicLoad(isDynamicDownload);
        WisePlayer.init(context, initParam, listener, null);
    }

    /**
     *
     * 播放器初期化接口，使用时首先调用此初期化接口，参数说明如下：
     *
     * @param  context 上下文引用
     * @param  param 初期化传入的参数实例
     * @param  listener SDK更新状态监听
     * @param  startListener 启动监听
     * @throws IllegalArgumentException 异常
     */
    public static void init(Context context, InitParam param,
                            OnSDKUpdateListener listener, OnStartupListener startListener)
            throws IllegalArgumentException {

        if (null == context) {
            Logger.w(TAG, "init context is null");
            return;
        }

        // The application context is stored rather than the given one, so the static field does
        // not pin an Activity.
        sContext = context.getApplicationContext();
        if (null == param) {
            param = new InitParam();
            param.setLogLevel(Logger.Level.CLOSE.getVal());
            param.setLogPath("");
            param.setLogFileNum(0);
            param.setLogFileSize(0);
            param.setDynamicLoad(false);
        }

        // Once the logger has succeeded, repeat init calls skip it and keep the first path and
        // level.
        if (!sLogInit) {
            sLogInit = Logger.init(sContext, "Wisevideo:",
                    param.getLogPath(), Logger.Level.valueOf(param.getLogLevel()));
        }

        Logger.i(TAG, "WisePlayer init versionCode:" + getVersionCode() + " android version:"
                + SystemUtils.getAndroidVersion() + " sLogInit:" + sLogInit + " FLAVOR:"
                + "full");

        // Exactly one SDK is initialized, chosen by isFfmpegFlavor. The rest client is set up only
        // for the full SDK, and not in a process whose name ends with ":player".
        if (isFfmpegFlavor()) {
            FfmpegPlayerSdk.init(sContext, param, listener, startListener);
        } else {
            FullPlayerSdk.init(sContext, param, listener, startListener);
            if (!ConnectionUtils.getProcessName(sContext).endsWith(":player")) {
                initRestClient(sContext);
            }
        }
        // The same ":player" process test skips this step. Here the InitChecker instance is only
        // obtained; check() itself is called from the constructors.
        if (!ConnectionUtils.getProcessName(sContext).endsWith(":player")) {
            // 初期化后检查是否需要检查优化项
            InitChecker.getInstance(sContext);
            Logger.i(TAG, "WisePlayer init need check");
        }
        // Thrown after the SDK and the rest client have already been initialized, so this
        // exception reports only that the logger setup failed.
        if (!sLogInit) {
            throw new IllegalArgumentException("init log fail");
        }
    }

    /**
     * Forwards the format under property key 5013; the result is ignored.
     */
    public void setSourceFormat(int format) {
        Logger.i(TAG, "setSourceFormat");
        mInternalMediaPlayer.setProperties(
                5013, format);
    }

    /**
     * Forwards the string under property key 5012 without checking it.
     */
    public void setAlgPara(String algPara) {
        Logger.i(TAG, "setAlgPara");
        mInternalMediaPlayer
                .setProperties(5012, algPara);
    }

    /**
     * Acts only in live mode, and there uri must be non-null because toString is called on it. In
     * on-demand mode the call does nothing.
     */
    public void refreshDataSource(Uri uri) {
        Logger.i(TAG, "refreshDataSource");
        if (isTVService()) {
            mInternalMediaPlayer.setProperties(
                    5011, uri.toString());
        }
    }

    /**
     * Sends property key 5007 with an empty string as its value, and skips the call when there is
     * no inner player.
     */
    public void closeLogo() {
        Logger.i(TAG, "closeLogo");
        if (null != mInternalMediaPlayer) {
            mInternalMediaPlayer.setProperties(
                    5007, "");
        }
    }

    /**
     * getVideoFlowList
     *
     * @return String
     */
    public String getVideoFlowList() {
        Logger.i(TAG, "getVideoFlowList");
        Object object = mInternalMediaPlayer
                .getProperties(5000);
        if (null != object && object instanceof String) {
            String streamInfo = (String) object;
            Logger.i(TAG, "streamInfo: " + streamInfo);
            return streamInfo;
        }
        return null;
    }

    /**
     * 平滑切换视频清晰度
     *
     * @param bitrate bitrate
     * @return int
     */
    public int switchBitrateSmooth(int bitrate) {
        ExceptionLogger2.logValue("switchBitrateSmooth birate: ", bitrate, TAG);
        return mInternalMediaPlayer.setProperties(
                5001, bitrate);
    }

    /**
     * 指定切换视频清晰度
     *
     * @param bitrate bitrate
     * @return int
     */
    public int switchBitrateDesignated(int bitrate) {
        ExceptionLogger2.logValue("switchBitrateDesignated birate: ", bitrate, TAG);
        return mInternalMediaPlayer.setProperties(
                5004, bitrate);
    }

    /**
     * 设置自适应码率模式下 清晰度
     *
     * @param bitrate bitrate
     * @return int
     */
    public int setBandwidthSwitchMode(int bitrate) {
        ExceptionLogger2.logValue("setSwitchBandwidthMode birate: ", bitrate, TAG);
        return mInternalMediaPlayer
                .setProperties(5003,
                        bitrate);
    }

    /**
     * 设置自适应码率范围
     *
     * @param maxBitrate maxBitrate
     * @param minBitrate minBitrate
     * @return int
     */
    public int setRangePlayerBitrate(int maxBitrate, int minBitrate) {
        Logger.i(TAG, "setRangePlayerBitrate");
        return mInternalMediaPlayer.setProperties(
                5002, maxBitrate, minBitrate);
    }

    /**
     * 获取当前播放的码率
     *
     * @return 码率 int
     */
    public int getPlayBitrate() {
        Logger.i(TAG, "getPlayBitrate");
        int currentBitrate = 0;
        Object object = mInternalMediaPlayer
                .getProperties(5005);
        if (null != object && object instanceof Integer) {
            currentBitrate = (int) object;
            ExceptionLogger2.logValue("currentBitrate: ", currentBitrate, TAG);
        }
        return currentBitrate;
    }

    /**
     * 设置当前播放模式
     *
     * @param mode 模式
     * @return int 设置结果，直播业务固定返回1
     */
    public int setPlayMode(int mode) {
        ExceptionLogger2.logValue("setPlayMode: ", mode, TAG);
        if (isTVService()) {
            return 1;
        }
        return mInternalMediaPlayer
                .setProperties(5006, mode);
    }

    /**
     * 获取当前播放模式，-1为获取失败
     *
     * @return int
     */
    public int getPlayMode() {
        Logger.i(TAG, "getPlayMode ");
        int currentMode = -1;
        final int stableFluency = 0;
        Object object = mInternalMediaPlayer
                .getProperties(5006);
        if (object instanceof Integer) {
            currentMode = (int)object;
            ExceptionLogger2.logValue("currentBitrate: ", currentMode, TAG);
            if (currentMode == -1) {
                currentMode = stableFluency;
            }
        }
        return currentMode;
    }

    /**
     * 获取展示宽
     *
     * @return 展示宽
     */
    public int getDisplayWidth() {
        int displayWidth;
        Object object = mInternalMediaPlayer
                .getProperties(6006);
        if (null != object && object instanceof Integer) {
            displayWidth = (int) object;
            ExceptionLogger2.logValue("displayWidth: ", displayWidth, TAG);
            return displayWidth;
        }
        return -1;
    }

    /**
     * 获取展示的高度
     *
     * @return 展示的高度
     */
    public int getDisplayHeight() {
        int displayHeight;
        Object object = mInternalMediaPlayer
                .getProperties(6007);
        if (null != object && object instanceof Integer) {
            displayHeight = (int) object;
            ExceptionLogger2.logValue("displayHeight: ", displayHeight, TAG);
            return displayHeight;
        }
        return -1;
    }

    /**
     * surface尺寸变化时调用该函数重新计算视频尺寸
     */
    public void setSurfaceChange() {
        Logger.i(TAG, "setSurfaceSize");
        if (null != mInternalMediaPlayer) {
            mInternalMediaPlayer.setProperties(
                    5008, "");
        }

    }

    /**
     * 获取当前播放的时间，获取失败返回0
     *
     * @return long
     */
    public long getPlayTime() {
        Object object = mInternalMediaPlayer
                .getProperties(5015);
        if (null != object) {
            if (object instanceof Long) {
                long currentTime = (long) object;
                return currentTime;
            }
        }
        return 0;
    }

    /**
     * 设置视频类型
     *
     * @param type 0：表示点播 1：表示直播
     */
    public void setVideoType(int type) {
        ExceptionLogger2.logValue("setVideoType:", type, TAG);
        videoType = type;
        mInternalMediaPlayer.setProperties(
                5010, type);
    }

    /**
     * Skipped in live mode or when there is no inner player; otherwise the flag goes out under key
     * 5020.
     */
    public void setPreviewFrameFinish(boolean previewFrameFinish)
            throws IllegalStateException, IllegalArgumentException {
        if (isTVService() || null == mInternalMediaPlayer) {
            return;
        }
        Logger.i(TAG, "setPreviewFrameFinish");
        mInternalMediaPlayer.setProperties(5020,
                previewFrameFinish);
    }

    /**
     * Sends key 6000, the same key that the subtitle branch of selectTrack(TrackType, int) uses.
     */
    @Deprecated
    public void selectTrack(int index) {
        Logger.i(TAG, "selectTrack");
        if (null != mInternalMediaPlayer) {
            mInternalMediaPlayer.setProperties(6000, index);
        }
    }

    /**
     * Sends key 6003, the same key that the type-aware deselectTrack uses.
     */
    @Deprecated
    public void deselectTrack(int index) {
        Logger.i(TAG, "deselectTrack");
        if (null != mInternalMediaPlayer) {
            mInternalMediaPlayer.setProperties(6003, index);
        }
    }

    /**
     * Only SUBTITLE_TYPE and ALL_TYPE send key 6003; video and audio are ignored. A null type
     * throws NullPointerException from the enum switch.
     */
    public void deselectTrack(TrackType type, int index) {
        Logger.i(TAG, "deselectTrack");
        switch (type) {
            case SUBTITLE_TYPE:
                if (null != mInternalMediaPlayer) {
                    mInternalMediaPlayer.setProperties(6003,
                            index);
                }
                break;
            case ALL_TYPE:
                if (null != mInternalMediaPlayer) {
                    mInternalMediaPlayer.setProperties(6003,
                            index);
                }
                break;
            case VIDEO_TYPE:
            case AUDIO_TYPE:
            default:
                break;
        }
    }

    /**
     * 选择音视频的轨道
     *
     * @param type 媒体流类型
     * @param streamIndex 媒体流索引
     *
     * @return int 标识设置媒体流结果
     */
    public int selectTrack(TrackType type, int streamIndex) {
        Logger.i(TAG, "selectTrack");
        switch (type) {
            case VIDEO_TYPE:
                return 1;
            case AUDIO_TYPE:
                if (null != mInternalMediaPlayer) {
                    return mInternalMediaPlayer
                            .setProperties(7002, streamIndex);
                }
                return 1;
            case SUBTITLE_TYPE:
                if (null != mInternalMediaPlayer) {
                    return mInternalMediaPlayer
                            .setProperties(6000, streamIndex);
                }
                return 1;
            case ALL_TYPE:
                Logger.i(TAG, "this type is not supported");
                return 1;
            default:
                return 1;
        }
    }

    /**
     * 获取当前音视频轨道
     *
     * @param type 媒体流类型
     * @return TrackInfo 轨道信息
     */
    public TrackInfo getSelectedTrack(TrackType type) {
        Logger.i(TAG, "getSelectedTrack");
        if (type == TrackType.VIDEO_TYPE) {
            if (null != mInternalMediaPlayer) {
                Object object = mInternalMediaPlayer
                        .getProperties(7003);
                if (null != object && object instanceof Integer) {
                    return TrackUtils.toTrackInfo((int) object);
                }
            }
        } else if (type == TrackType.AUDIO_TYPE) {
            if (null != mInternalMediaPlayer) {
                Object object = mInternalMediaPlayer
                        .getProperties(7004);
                if (null != object && object instanceof Integer) {
                    return TrackUtils.toTrackInfo((int) object);
                }
            }
        } else if (type == TrackType.SUBTITLE_TYPE) {
            if (null != mInternalMediaPlayer) {
                Object object = mInternalMediaPlayer
                        .getProperties(6001);
                if (null != object && object instanceof TrackInfo) {
                    return (TrackInfo)object;
                }
            }
        } else if (type == TrackType.ALL_TYPE) {
            Logger.i(TAG, "this type is not supported");
            return null;
        }
        return null;
    }

    /**
     * 获取音视频轨道列表
     *
     * @param type 媒体流类型
     * @return 要查询类型的媒体流信息
     */
    public TrackInfo[] getTrackInfo(TrackType type) {
        Logger.i(TAG, "getTrackInfo");
        if (type == TrackType.VIDEO_TYPE) {
            if (null != mInternalMediaPlayer) {
                Object object = mInternalMediaPlayer
                        .getProperties(7001);
                if (object instanceof String) {
                    return TrackUtils.parseTrackInfo((String)object, type);
                }
            }
        } else if (type == TrackType.AUDIO_TYPE) {
            if (null != mInternalMediaPlayer) {
                Object object = mInternalMediaPlayer
                        .getProperties(7001);
                if (object instanceof String) {
                    return TrackUtils.parseTrackInfo((String)object, type);
                }
            }
        } else if (type == TrackType.SUBTITLE_TYPE) {
            if (null != mInternalMediaPlayer) {
                Object object = mInternalMediaPlayer
                        .getProperties(6002);
                if (object instanceof TrackInfo[]) {
                    return (TrackInfo[])object;
                }
            }
        } else if (type == TrackType.ALL_TYPE) {
            if (null != mInternalMediaPlayer) {
                // ALL_TYPE calls this method once for each single type and concatenates the
                // results in the order video, audio, subtitle.
                TrackInfo[] videoTracks = getTrackInfo(TrackType.VIDEO_TYPE);
                TrackInfo[] audioTracks = getTrackInfo(TrackType.AUDIO_TYPE);
                TrackInfo[] subtitleTracks = getTrackInfo(TrackType.SUBTITLE_TYPE);
                return TrackUtils.concat(TrackUtils.concat(videoTracks, audioTracks),
                        subtitleTracks);
            }
        }
        return new TrackInfo[0];
    }

    /**
     * Skipped in live mode or when there is no inner player; the interval is sent as a long under
     * key 5019.
     */
    public void setPreviewTimeInterval(long timeInterval) throws IllegalStateException,
             IllegalArgumentException {
        if (isTVService() || null == mInternalMediaPlayer) {
            return;
        }
        Logger.i(TAG, "setPreviewTimeInterval");
        mInternalMediaPlayer.setProperties(5019, timeInterval);
    }

    /**
     * getPreviewDuration 取得当前的预览视频的时长
     *
     * @return int
     */
    public int getPreviewDuration() {
        Logger.d(TAG, "get current video preview duration");
        if (null != mInternalMediaPlayer) {
            int previewDuration = 0;
            Object object = mInternalMediaPlayer.getProperties(6004);
            if (object instanceof Integer) {
                previewDuration = (Integer) object;
            }
            return previewDuration;
        } else {
            return 0;
        }
    }

    /**
     * Sent as key 5018 rather than through setVolume, so the volume levels are left as they were.
     */
    public void setMute(boolean isMute) {
        if (null != mInternalMediaPlayer) {
            Logger.d(TAG, "setMute start");
            mInternalMediaPlayer.setProperties(5018, isMute);
        }
    }

    /**
     * Ignored in live mode. The time is sent as a long together with the mode under key 5017, with
     * no check on either value.
     */
    public void seekTo(long msec, int mode)
            throws IllegalStateException, IllegalArgumentException {
        Logger.i(TAG, "seekTo add mode");
        if (isTVService()) {
            return;
        }
        mInternalMediaPlayer.setProperties(5017, msec, mode);
    }

    /**
     * Forwards the param under key 5016, and skips the call when there is no inner player.
     */
    public void screenshot(ScreenshotParam param) {
        if (null != mInternalMediaPlayer) {
            Logger.d(TAG, "screenshot start");
            mInternalMediaPlayer.setProperties(5016, param);
        }
    }

    /**
     * 设置初始带宽
     *
     * @param initBitrateInfo 参数组
     * @return int
     */
    public int setInitBitrate(InitBitrateParam initBitrateInfo) {
        Logger.i(TAG, "setInitBitrate start ");
        int networkType = initBitrateInfo.getType();
        int initBitrate = initBitrateInfo.getBitrate();
        int width = initBitrateInfo.getWidth();
        int height = initBitrateInfo.getHeight();
        return mInternalMediaPlayer.setProperties(5009, networkType, initBitrate, width, height);
    }

    /**
     * Returns -1 until the inner player reports code 9 through sqmCountCallback.
     */
    public int getEngineType() {
        return engine;
    }
}
