/*
 * Wraps one TTVideoEngine per video item and exposes it through IVideoPlayController, forwarding
 * engine events to a listener wrapper. The constructor builds a DirectUrlSource from the item's id
 * and URL and starts an 800KB preload task for it. Later, play, seek, pause, mute, setSurface and
 * release queue their engine work through ThreadHelper.postOnPlay, and the engine is created
 * lazily on first play or setStartTime. Surface and play requests can arrive in either order: a
 * play without a valid surface sets a pending flag that setSurface later completes. The getters
 * read a volatile engine reference and mEnginePrepared, and fall back to cached or item values
 * while the engine is absent or unprepared.
 */
package com.hihonor.shortplay.player.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.player.bean.PlayError;
import com.hihonor.shortplay.player.bean.VideoItem;
import com.hihonor.shortplay.player.helper.MediaDecoderHelper;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.listener.IVideoPlayListener;
import com.hihonor.shortplay.player.util.TTEngineUtil;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener;
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo;
import com.ss.ttvideoengine.PreloaderURLItem;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.SnapshotListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineCallback;
import com.ss.ttvideoengine.VideoEngineInfoListener;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.strategy.source.StrategySource;

import java.util.List;

public class TTPlayController implements IVideoPlayController {

    /**
     * Appending hashCode gives each controller its own log tag, and TTEngineCallback extends it,
     * so log lines from several players can be told apart.
     */
    private final String TAG = "TTPlayController_" + hashCode();
    /**
     * Built by initSource and handed to the engine only when the engine is created; it stays null
     * when the item's id or URL is empty.
     */
    private StrategySource mStrategySource;

    /** 视频信息 */
    private VideoItem mVideoItem;

    /**
     * Written on the play thread but read by getters on any thread, so it is volatile; getters
     * read it once into a local and check that for null before use.
     */
    private volatile TTVideoEngine mTTEngine;

    private final IVideoPlayListener mVideoPlayListener;

    /**
     * Set true only in TTEngineCallback.onPrepared and false in release; while false, the
     * position, duration and state getters fall back instead of querying the engine.
     */
    private volatile boolean mEnginePrepared;

    /**
     * Only read in initEngineIfNeed for setDisplayMode, so it must be set before the engine is
     * created to take effect.
     */
    private TextureView mTextureView;

    /**
     * The last valid surface from setSurface; play refuses to start while this is null or invalid.
     */
    private Surface mSurface;

    /**
     * Updated from the "mdlhitcachesize" engine info: true when the reported hit-cache size is
     * above zero.
     */
    private boolean videoCache = false;

    /**
     * Position captured at release so getCurrentPlaybackTime keeps returning it after the engine
     * is gone; onPrepared resets it to 0.
     */
    private int mCurPlayTimeOnRelease = 0;

    /**
     * Set by play when no valid surface exists yet; setSurface consumes it by unmuting and calling
     * the listener's onPlay, then clears it.
     */
    private boolean mPlayAfterSurface;

    /**
     * Builds the source and starts its preload right away, before any engine exists; the caller's
     * listener is always wrapped, and every callback in this class goes through that wrapper.
     */
    public TTPlayController(Context context, VideoItem videoItem, IVideoPlayListener listener) {
        LogUtil.d(TAG, "construct " + videoItem);
        mVideoItem = videoItem;
        initSource();
        mVideoPlayListener = new UiThreadVideoPlayImp(listener);
    }

    /**
     * create source from cloud video service directly.
     *
     * @param vid vid
     * @param url video url
     * @return DirectUrlSource built
     */
    public static DirectUrlSource createDirectUrlSource(String vid, String url) {
        // Only the URL is checked: an empty URL returns null, while the vid is passed through
        // unchecked.
        DirectUrlSource.Builder builder;
        DirectUrlSource directUrlSource = null;
        if (!TextUtils.isEmpty(url)) {
            // The cache key is the MD5 of the URL, the same key initSource computes, so the
            // preload task and the playback source name the same cache key for one URL.
            final String cacheKey = TTVideoEngine.computeMD5(url);
            builder =
                    new DirectUrlSource.Builder()
                            .setVid(vid)
                            .addItem(
                                    new DirectUrlSource.UrlItem.Builder()
                                            .setUrl(url)
                                            .setCacheKey(cacheKey)
                                            .build());
            directUrlSource = builder.build();
        }
        return directUrlSource;
    }

    /**
     * Runs on the play thread from play, play(speed) and setStartTime; after the first call it
     * returns early, so the strategy source, display mode and listeners are bound once per engine
     * and a later resetSource does not reach an existing engine.
     */
    private void initEngineIfNeed() {
        if (mTTEngine != null) {
            return;
        }
        TTEngineCallback engineCallback = new TTEngineCallback(TAG);
        mTTEngine = new TTVideoEngine(ContextHolder.getContext(), 0);
        // The looping flag is read from the listener when the engine is built, so a looping change
        // applies only to an engine created afterwards.
        TTEngineUtil.configTTEngine(
                mTTEngine, mVideoPlayListener != null && mVideoPlayListener.isLooping());
        mTTEngine.setStrategySource(mStrategySource);

        // A display mode of -1 skips setDisplayMode, leaving the engine's own default.
        if (mVideoItem.getDisPlayMode() != -1) {
            mTTEngine.setDisplayMode(mTextureView, mVideoItem.getDisPlayMode());
        }
        mTTEngine.setVideoEngineCallback(engineCallback);
        mTTEngine.setVideoInfoListener(
                new VideoInfoListener() {
                    @Override
                    public boolean onFetchedVideoInfo(VideoModel videoModel) {
                        return TTPlayController.this.onFetchedVideoInfo(videoModel);
                    }
                });
        mTTEngine.setVideoEngineInfoListener(
                new VideoEngineInfoListener() {
                    @Override
                    public void onVideoEngineInfos(VideoEngineInfos infos) {
                        if (infos == null) {
                            LogUtil.w(TAG, "onVideoEngineInfos is null");
                            return;
                        }
                        LogUtil.d(TAG, "onVideoEngineInfos key:" + infos.getKey());
                        // This seek confirmation arrives through engine infos, separately from the
                        // SeekCompletionListener in seek, which reports onSeekVideoEnd.
                        if (TextUtils.equals(infos.getKey(), "renderSeekComplete")
                                && mVideoPlayListener != null) {
                            mVideoPlayListener.onSeekVideoSuccess(true);
                        }
                        if (infos.getKey().equals("mdlhitcachesize")) {
                            long cacheSize = infos.getUsingMDLHitCacheSize();
                            LogUtil.i(TAG, "onVideoEngineInfos cacheSize:" + cacheSize);
                            // For example, a reported size of 0 gives false and a size of 4096
                            // gives true; both the flag and the raw size go to
                            // onVideoEngineInfoCache.
                            videoCache = cacheSize > 0;
                            LogUtil.i(TAG, "onVideoEngineInfos videoCache:" + videoCache);
                            if (mVideoPlayListener != null) {
                                mVideoPlayListener.onVideoEngineInfoCache(videoCache, cacheSize);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing if a source already exists; resetSource clears it first to force a rebuild.
     */
    private void initSource() {
        if (mStrategySource != null) {
            return;
        }
        String videoId = mVideoItem.getVideoId();
        String videoUrl = mVideoItem.getVideoURL();
        // 预缓存
        preloadUrlSource(videoId, videoUrl);
        // Both id and URL must be non-empty, otherwise mStrategySource stays null and the engine
        // later receives a null source.
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoUrl)) {
            final String cacheKey = TTVideoEngine.computeMD5(videoUrl);
            mStrategySource =
                    new DirectUrlSource.Builder()
                            .setVid(videoId)
                            .addItem(
                                    new DirectUrlSource.UrlItem.Builder()
                                            .setUrl(videoUrl)
                                            .setCacheKey(cacheKey)
                                            .build())
                            .build();
        }
    }

    /**
     * 预加载视频接口
     *
     * @param vid 视频id
     * @param playUrl 视频地址
     */
    public static void preloadUrlSource(String vid, String playUrl) {
        // Because both values are checked here, createDirectUrlSource below always gets a
        // non-empty URL and returns a non-null source.
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(playUrl)) {
            return;
        } else {
            DirectUrlSource directUrlSource = createDirectUrlSource(vid, playUrl);
            // 视频预缓存接口
            PreloaderURLItem preloaderURLItem =
                    new PreloaderURLItem(directUrlSource, 800 * 1024); // 800KB
            preloaderURLItem.setCallBackListener(
                    new IPreLoaderItemCallBackListener() {
                        @Override
                        public void preloadItemInfo(PreLoaderItemCallBackInfo itemCallBackInfo) {
                            if (itemCallBackInfo == null) {
                                return;
                            }

                            // Only keys 2, 5 and 3 are handled, and all three only log, with the
                            // texts success, canceled and failed; any other key is ignored.
                            switch (itemCallBackInfo.getKey()) {
                                case 2:
                                    DataLoaderHelper.DataLoaderTaskProgressInfo info =
                                            itemCallBackInfo.preloadDataInfo;
                                    if (info == null) {
                                        return;
                                    }
                                    // These values come from the loader's progress info rather
                                    // than from directUrlSource, so the logged vid and key are
                                    // what the loader reports.
                                    String vid = info.mVideoId;
                                    String cacheKey = info.mKey;
                                    String path = info.mLocalFilePath;
                                    LogUtil.d(
                                            "VideoPlay",
                                            "[preload] result success. vid = "
                                                    + vid
                                                    + ", cacheKey = "
                                                    + cacheKey
                                                    + ", mediaSize = "
                                                    + info.mMediaSize
                                                    + ", cachedSize = "
                                                    + info.mCacheSizeFromZero);
                                    break;
                                case 5:
                                    LogUtil.d(
                                            "VideoPlay",
                                            "[preload] result canceled. vid = " + directUrlSource.vid());
                                    break;
                                case 3:
                                    LogUtil.d(
                                            "VideoPlay",
                                            "[preload] result failed. vid = "
                                                    + directUrlSource.vid()
                                                    + ", error = "
                                                    + itemCallBackInfo.preloadError);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // The task is registered with the engine's static preloader, so it runs independently
            // of any controller instance or engine.
            TTVideoEngine.addTask(preloaderURLItem);
        }
    }

    @Override
    public void doSnapShot(MediaDecoderHelper.OnVideoFrameListener videoFrameListener) {
        // Returns silently when there is no engine, so no frame reaches the listener before the
        // first play or after release.
        if (mVideoItem == null || mVideoItem.getVideoURL() == null || mTTEngine == null) {
            return;
        }
        mTTEngine.snapshot(
                new SnapshotListener() {
                    @Override
                    public void onSnapShot(Bitmap bitmap, int coverImageWidth, int coverImageHeight) {
                        // A null bitmap is dropped, so the frame listener may receive no call at
                        // all for a request.
                        if (bitmap != null && videoFrameListener != null) {
                            videoFrameListener.dealWithVideoFrame(bitmap);
                        }
                    }
                });
    }

    @Override
    public int getCurrentPlaybackTime() {
        // 释放中此接口会隐士noop，而后续调用getCurrentPlaybackTime的地方较多
        // 在此没有同步获取到最新值的方法，缓存查询时刻值，防止中途崩溃
        synchronized (this) {
            // While unprepared, including after release, this returns the cached value: for
            // example, releasing at 12345 makes later calls return 12345 until the next onPrepared
            // sets it back to 0.
            if (!mEnginePrepared) {
                return mCurPlayTimeOnRelease;
            }
            TTVideoEngine engine = mTTEngine;
            if (engine == null) {
                return 0;
            }
            try {
                return engine.getCurrentPlaybackTime();
            } catch (Exception e) {
                LogUtil.e(TAG, "getCurrentPlaybackTime error", e);
                return 0;
            }
        }
    }

    @Override
    public float getDuration() {
        // The engine field is read once into a local so a concurrent release cannot null it
        // between the check and the call.
        TTVideoEngine engine = mTTEngine;
        if (!mEnginePrepared || engine == null) {
            // Falls back to the item's duration scaled by 1000, so an item duration of 90 yields
            // 90000f until the engine is prepared.
            return mVideoItem.getVideoDuration() * 1000f;
        } else {
            return engine.getDuration();
        }
    }

    @Override
    public int getHeight() {
        // Returns 0 while no engine exists; the value otherwise comes straight from the engine.
        TTVideoEngine engine = mTTEngine;
        if (engine == null) {
            return 0;
        }
        return engine.getVideoHeight();
    }

    @Override
    public int getWidth() {
        TTVideoEngine engine = mTTEngine;
        if (engine == null) {
            return 0;
        }
        return engine.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        // Without an engine this returns false, even if the engine would be configured to loop
        // once created.
        TTVideoEngine engine = mTTEngine;
        if (engine == null) {
            return false;
        }
        return engine.isLooping();
    }

    @Override
    public boolean isPaused() {
        // Without an engine, or before onPrepared, this reports false regardless of the engine's
        // state.
        TTVideoEngine engine = mTTEngine;
        if (engine == null) {
            return false;
        }
        // 2: paused
        return mEnginePrepared && engine.getPlaybackState() == 2;
    }

    @Override
    public boolean isPlaying() {
        TTVideoEngine engine = mTTEngine;
        if (engine == null) {
            return false;
        }
        // 1: playing
        return mEnginePrepared && engine.getPlaybackState() == 1;
    }

    /**
     * Called by the engine's VideoInfoListener; only the first VideoInfo in the list is examined,
     * and width and height must both be positive before onFetchVideoModel fires.
     */
    public boolean onFetchedVideoInfo(VideoModel videoModel) {
        if (videoModel == null) {
            return false;
        }
        List<VideoInfo> videoInfoList = videoModel.getVideoInfoList();
        if (videoInfoList != null && videoInfoList.size() > 0) {
            VideoInfo videoInfo = videoInfoList.get(0);
            if (videoInfo == null) {
                return false;
            }

            // 1: width, 2: height
            int width = videoInfo.getValueInt(1);
            int height = videoInfo.getValueInt(2);
            if (width <= 0 || height <= 0) {
                return false;
            }
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onFetchVideoModel(width, height);
            }
        }

        // Every path returns false, whatever the model contained.
        return false;
    }

    @Override
    public void pause(boolean needRenderBlank) {
        // The listener is told about the pause at once on the calling thread, while the engine
        // pause itself goes through postOnPlay.
        if (mVideoPlayListener != null) {
            mVideoPlayListener.setFragmentPaused(needRenderBlank);
        }
        ThreadHelper.postOnPlay(
                () -> {
                    if (mTTEngine != null) {
                        LogUtil.d(TAG, "pause-->mVideoItem:" + mVideoItem);
                        mTTEngine.pause();
                    }
                });
    }

    @Override
    public void play() {
        ThreadHelper.postOnPlay(
                () -> {
                    initEngineIfNeed();
                    // Without a valid surface the request is remembered rather than dropped;
                    // setSurface finishes it once a surface arrives.
                    if (mSurface == null || !mSurface.isValid()) {
                        this.mPlayAfterSurface = true;
                        LogUtil.i(TAG, "play after surface");
                        return;
                    }
                    // isPlaying requires mEnginePrepared, so this pause only happens for an engine
                    // that has already prepared.
                    if (isPlaying()) {
                        pause(false);
                    }
                    // The stored surface is applied before play so playback renders to the current
                    // surface even if the engine was just created.
                    mTTEngine.setSurface(mSurface);
                    // Any Throwable from the engine is caught and logged, so a failed play leaves
                    // no trace for the caller beyond the log.
                    try {
                        LogUtil.i(TAG, "before play: " + mTTEngine.getPlaybackState());
                        mTTEngine.setIsMute(false);
                        mTTEngine.play();
                        LogUtil.d(TAG, "play actually mVideoItem:" + mVideoItem);
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "play error", e);
                    }
                });
    }

    @Override
    public void release() {
        // Delegates with sync set to false.
        release(false);
    }

    /**
     * Replaces the item and rebuilds the source, which also starts a new preload; an engine that
     * already exists keeps the source it was created with.
     */
    public void resetSource(VideoItem videoItem) {
        this.mVideoItem = videoItem;
        this.mStrategySource = null;
        initSource();
    }

    @Override
    public void seek(int pos) {
        // Auto-play is turned off on the calling thread, before the queued seek runs.
        if (mVideoPlayListener != null) {
            mVideoPlayListener.setAutoPlay(false);
        }
        ThreadHelper.postOnPlay(
                () -> {
                    // A seek queued before the first play or after release is dropped, and then no
                    // start or end callback fires.
                    if (mTTEngine == null) {
                        return;
                    }
                    LogUtil.i(TAG, "seek " + pos);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onSeekVideoStart(pos);
                    }
                    mTTEngine.seekTo(
                            pos,
                            new SeekCompletionListener() {
                                @Override
                                public void onCompletion(boolean success) {
                                    LogUtil.d(TAG, "onCompletion " + success);
                                    if (mVideoPlayListener != null) {
                                        mVideoPlayListener.onSeekVideoEnd(success);
                                    }
                                }
                            });
                });
    }

    @Override
    public void setAutoPlay() {
        // Despite the name, this always sets auto-play to false on the listener.
        if (mVideoPlayListener != null) {
            mVideoPlayListener.setAutoPlay(false);
        }
    }

    @Override
    public void setCoverShowTime(long showTime) {
        if (mVideoPlayListener != null) {
            mVideoPlayListener.setCoverShowTime(showTime);
        }
    }

    /**
     * Unlike play(speed), this runs on the calling thread and is a no-op when the engine does not
     * exist yet, so the speed is not kept for a later engine.
     */
    public void setSpeed(float speed) {
        if (mTTEngine != null) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(speed);
            mTTEngine.setPlaybackParams(params);
            if (null != mVideoPlayListener) {
                // The listener is told the new speed so it can recalculate its timing against it.
                mVideoPlayListener.calculateTimeBySpeed(speed);
            }
        }
    }

    @Override
    public void setStartTime(int startTime) {
        LogUtil.d(TAG, "setStartTime-->startTime:" + startTime + "--mTTEngine->" + mTTEngine);
        ThreadHelper.postOnPlay(
                () -> {
                    // Creates the engine if needed so the start time can be set before play; the
                    // order of this task against play is the order they were queued.
                    initEngineIfNeed();
                    if (mTTEngine != null) {
                        mTTEngine.setStartTime(startTime);
                    }
                });
    }

    /**
     * Same flow as play(), except the speed is applied and reported to the listener before the
     * engine starts.
     */
    @Override
    public void play(final float speed) {
        ThreadHelper.postOnPlay(
                () -> {
                    initEngineIfNeed();
                    // The pending flag does not keep the speed, so a play(speed) deferred here
                    // finishes in setSurface without that speed being applied.
                    if (mSurface == null || !mSurface.isValid()) {
                        this.mPlayAfterSurface = true;
                        LogUtil.i(TAG, "play after surface");
                        return;
                    }
                    if (isPlaying()) {
                        pause(false);
                    }
                    mTTEngine.setSurface(mSurface);
                    try {
                        LogUtil.i(TAG, "before play: " + mTTEngine.getPlaybackState() + ", speed = " + speed);
                        mTTEngine.setIsMute(false);
                        PlaybackParams params = new PlaybackParams();
                        params.setSpeed(speed);
                        mTTEngine.setPlaybackParams(params);
                        if (null != mVideoPlayListener) {
                            mVideoPlayListener.calculateTimeBySpeed(speed);
                        }
                        mTTEngine.play();
                        LogUtil.d(TAG, "play actually mVideoItem:" + mVideoItem);
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "play error", e);
                    }
                });
    }

    /**
     * The sync flag is passed through to postOnPlay together with the task.
     */
    @Override
    public void release(boolean sync) {
        ThreadHelper.postOnPlay(
                () -> {
                    // A second release, or a release before any engine was created, logs and
                    // returns without listener callbacks.
                    if (mTTEngine == null) {
                        LogUtil.w(TAG, "release already done");
                        return;
                    }
                    // The position must be cached while mEnginePrepared is still true; after it is
                    // cleared below, the getter would return the old cached value instead.
                    mCurPlayTimeOnRelease = getCurrentPlaybackTime();
                    LogUtil.i(TAG, "release");
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onVideoReleaseStart();
                    }
                    // Cleared before the engine is released, so getters switch to their fallbacks
                    // as soon as release begins.
                    mEnginePrepared = false;
                    mTTEngine.releaseAsync();
                    // The field is cleared right after releaseAsync, so the next play or
                    // setStartTime builds a fresh engine.
                    mTTEngine = null;
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onVideoReleaseEnd();
                    }
                    LogUtil.i(TAG, "release done");
                },
                sync);
    }

    @Override
    public String getCover() {
        // Reads straight from the current item, which resetSource may have replaced.
        return mVideoItem.getCoverImageURL();
    }

    public VideoItem getVideoData() {
        return mVideoItem;
    }

    @Override
    public boolean isPrepared() {
        // True only between onPrepared and the next release.
        return mEnginePrepared;
    }

    @Override
    public boolean isVideoEngineValid() {
        return mTTEngine != null;
    }

    @Override
    public void mute() {
        ThreadHelper.postOnPlay(
                () -> {
                    if (mTTEngine != null) {
                        LogUtil.i(TAG, "mute");
                        mTTEngine.setIsMute(true);
                    }
                });
    }

    @Override
    public void setSurface(Surface surface) {
        ThreadHelper.postOnPlay(
                () -> {
                    // A null or invalid surface takes the else branch, which clears the stored
                    // surface and detaches it from the engine.
                    if (surface != null && surface.isValid()) {
                        mSurface = surface;
                        if (mTTEngine != null) {
                            mVideoPlayListener.onNeedCover();
                            LogUtil.i(TAG, "setSurface " + mPlayAfterSurface);
                            mTTEngine.setSurface(surface);
                            // A pending play is completed here by unmuting and notifying the
                            // listener with onPlay; the engine's play is not called in this
                            // branch.
                            if (mPlayAfterSurface) {
                                mTTEngine.setIsMute(false);
                                if (mVideoPlayListener != null) {
                                    mVideoPlayListener.onPlay();
                                }
                                mPlayAfterSurface = false;
                            }
                        } else {
                            // Without an own engine, a pre-render engine registered for this
                            // source is used to draw its first frame onto the new surface; if none
                            // exists, the listener is asked for a cover instead.
                            TTVideoEngine engine = TTVideoEngine.getPreRenderEngine(mStrategySource);
                            if (engine != null) {
                                LogUtil.i(TAG, "setSurface forceDraw");
                                // Forces first display
                                engine.setSurface(surface);
                                engine.forceDraw();
                            } else {
                                mVideoPlayListener.onNeedCover();
                            }
                        }
                    } else {
                        mSurface = null;
                        if (mTTEngine != null) {
                            LogUtil.i(TAG, "setSurface null");
                            mTTEngine.setSurface(null);
                        }
                    }
                });
    }

    /**
     * Must be called before the engine is created for the display mode to use this view.
     */
    public void setTextureView(TextureView view) {
        this.mTextureView = view;
    }

    @Override
    public void unMute() {
        ThreadHelper.postOnPlay(
                () -> {
                    if (mTTEngine != null) {
                        LogUtil.i(TAG, "unmute");
                        mTTEngine.setIsMute(false);
                    }
                });
    }

    /**
     * Inner class, so it reads and writes the outer controller's fields directly, including
     * mEnginePrepared and mCurPlayTimeOnRelease.
     */
    public class TTEngineCallback implements VideoEngineCallback {
        private final String TAG;

        /**
         * The tag extends the outer per-instance tag so callback logs can be matched to their
         * controller.
         */
        public TTEngineCallback(String tag) {
            TAG = tag + "_EngineCallback";
        }

        @Override
        public void onBufferEnd(int status) {
            LogUtil.i(TAG, "onBufferEnd " + status);
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onBufferEnd();
            }
        }

        @Override
        public void onBufferStart(int bufferSize, int bufferPercent, int videoCacheSize) {
            LogUtil.d(TAG, "onBufferStart " + bufferSize);
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onBufferStart();
            }
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine engine, int percent) {
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onBufferUpdate(percent);
            }
        }

        @Override
        public void onCompletion(TTVideoEngine engine) {
            LogUtil.i(TAG, "onCompletion");
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onVideoCompleted();
            }
        }

        @Override
        public void onError(com.ss.ttvideoengine.utils.Error error) {
            LogUtil.i(TAG, "onError " + error);
            // A null error is logged but not reported; otherwise the code and description are
            // copied into a PlayError with the current item.
            if (mVideoPlayListener != null && error != null) {
                mVideoPlayListener.onError(mVideoItem, new PlayError(error.code, error.description));
            }
        }

        @Override
        public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
            LogUtil.i(TAG, "onPlaybackStateChanged " + state);
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onPrepare(TTVideoEngine engine) {
            LogUtil.i(TAG, "onPrepare");
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onPrepareStart();
            }
        }

        @Override
        public void onPrepared(TTVideoEngine engine) {
            LogUtil.i(TAG, "onPrepared");
            // Marks the engine prepared, which switches the getters from their fallbacks to live
            // engine values, and drops the position cached by a previous release.
            mEnginePrepared = true;
            mCurPlayTimeOnRelease = 0;
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onPrepareEnd();
            }
        }

        @Override
        public void onRenderStart(TTVideoEngine engine) {
            LogUtil.i(TAG, "onRenderStart");
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onRenderStart();
            }
        }

        @Override
        public void onStreamChanged(TTVideoEngine engine, int type) {
            LogUtil.i(TAG, "onStreamChanged " + type);
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onStreamChanged(type);
            }
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
            LogUtil.i(TAG, "onVideoSizeChanged " + width + "x" + height);
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onVideoSizeChanged(width, height);
            }
        }
    }

}
