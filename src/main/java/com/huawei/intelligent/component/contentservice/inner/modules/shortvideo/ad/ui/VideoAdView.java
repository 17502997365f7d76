/*
 * Plays one short-video ad inside a list item, with its cover image, loading animation, progress
 * bar, countdown and close button, on top of the shared VideoPlayerManager instance. bindAdModel
 * or bindNewsModel fills videoUrl, videoDuration, the cover and the title before playback. Every
 * visible state goes through refreshUi, which posts applyStatus to the UI thread; applyStatus
 * stores the status code and picks one show method. startPlayback polls through main-looper
 * handler messages until the player is ready, creates it on a worker thread, then attaches its
 * TextureView on the UI thread. Player callbacks in playerListener feed status changes back into
 * refreshUi, and handled messages drive the progress and countdown.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ad.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.VideoPlayerManager;
import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.AdModelParser;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AdCreative;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAgAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ImagesInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.VideoEntity;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoCoverView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ShortVideoPageActivity;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view.BaseVideoView;
import com.huawei.intelligent.component.contentservice.VideoPlayerListener;
import com.huawei.intelligent.component.contentservice.VideoAdActionListener;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.List;
import java.util.Locale;

import unnamed.LogFormatter;
import unnamed.RtlTextFormatter;

/**
 * Implements Handler.Callback so that the main-looper handler built in initView delivers message
 * codes 106, 103 and 3 to handleMessage on the UI thread.
 */
public final class VideoAdView extends BaseVideoView implements Handler.Callback {
    private static final String TAG = "VideoAdView";
    /**
     * Upper bound for waitForPlayer retries; with the 200 ms delay per retry, polling gives up
     * silently after about 20 × 200 = 4000 ms.
     */
    private static final int WAIT_PLAYER_COUNT = 20;
    /**
     * Bound to the main looper, so every message posted through it runs its handleMessage branch
     * on the UI thread, whatever thread posted it.
     */
    public Handler handler;
    /**
     * Starts as portrait; onMeasure uses it to force a 16:9 height, and setCurrentDirection
     * compares against it to decide whether the layout must switch.
     */
    public int direction = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Handed back to the listener in onAdClick, so the host can tell which list item was tapped.
     */
    public int position;
    public View.OnClickListener retryClickListener = v -> onRetryClick(v);
    public View.OnClickListener closeClickListener = v -> onCloseClick(v);
    public VideoAdActionListener actionListener;
    /**
     * Set by either bind method and read by createPlayer as the player's data source, so a bind
     * must come before startPlayback.
     */
    public String videoUrl;
    /**
     * Same unit as the player's current position: the countdown divides the remainder by 1000 to
     * get seconds, and showPlayingState uses it as the progress bar maximum.
     */
    public int videoDuration;

    // true 视频正在播放计时器,需要更新 false 视频停止计时器
    public boolean needPlaying = false;

    // 是否静音
    public boolean mute;

    /**
     * Last position read from the player in updateProgress, clamped to 0; it feeds the countdown,
     * the seek in resumePlay and the choice of error text.
     */
    public int playedTime;
    public LinearLayout countdownCloseLayout;
    public TextView countdownText;
    public TextView closeText;

    /**
     * Registered with the player in createPlayer; its callbacks arrive from the player and are
     * turned into status changes through refreshUi.
     */
    public VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onMediaStart() {
            // Since && binds tighter than ||, this returns when playback is already marked as
            // running or when the status is anything other than 1 or 2, so a repeated start event
            // changes nothing.
            if (needPlaying || status != 1 && status != 2) {
                LogUtil.i(TAG, "mShortVideoPlayerListener onMediaStart return,mStatus:" + getStatus());
                return;
            }
            // 播放时保持屏幕常亮
            ViewUtils.runOnUiThread(() -> {
                Context context = getContext();
                if (context instanceof ShortVideoPageActivity) {
                    ((ShortVideoPageActivity) context).getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            // Marks playback as running, which starts the periodic updates and moves the view to
            // status 2.
            setNeedPlaying(true);
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, int width, int height) {
            resizeVideoTextureView(videoWidth, videoHeight, width, height);
        }

        @Override
        public int getDirection() {
            return direction;
        }

        @Override
        public void onError(boolean netError) {
            // Updates stop before the error state is shown; a network error maps to status 5
            // (showNetworkErrorState), any other error to status 4 (showPlayErrorState).
            stopUpdates();
            if (netError) {
                refreshUi(5, 3);
            } else {
                refreshUi(4, 3);
            }
        }

        @Override
        public void onComplete() {
            // 播放完成，取消屏幕常亮
            Context context = getContext();
            if (context instanceof ShortVideoPageActivity) {
                ((ShortVideoPageActivity) context).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Status 3 shows the played state and fires the completion callback; stopPlayback then
            // clears progress and releases the player on a worker thread.
            refreshUi(3, 3);
            stopPlayback();
        }

        @Override
        public void onPlaying() {
            refreshUi(2, 1);
        }

        @Override
        public void onPause() {
            stopUpdates();
        }

        @Override
        public void onRestore() {
            // Puts the previously attached TextureView back into the container without creating a
            // new player.
            restoreTextureView();
        }
    };

    /**
     * The value "1" makes showPlayedState call onShowCompleteTypeOne; any other value, null
     * included, calls onShowComplete.
     */
    public String showType;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The shorter constructors chain down to this one, so initView runs exactly once per instance,
     * after the base view is set up.
     */
    public VideoAdView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds its children; the loading animation asset
     * depends on layout direction, and the handler is created last.
     */
    public void initView(Context context) {
        LogUtil.i(TAG, "initView start");
        View view = LayoutInflater.from(context).inflate(R.layout.short_video_ad_view_layout, this);
        coverView = (VideoCoverView) view.findViewById(R.id.video_cover);
        containerLayout = (RelativeLayout) view.findViewById(R.id.texture_view_container);
        placeholderView = view.findViewById(R.id.surface_view_mask);
        titleView = (TextView) view.findViewById(R.id.network_err_text);
        progressBar = (ProgressBar) view.findViewById(R.id.short_video_bottom_progress);
        loadingView = (LottieAnimationView) view.findViewById(R.id.loading_view);
        if (LanguageUtil.isRtl()) {
            loadingView.setAnimation("short_video_loading_image.json");
        } else {
            loadingView.setAnimation("short_video_loading.json");
        }
        errorContainer = (RelativeLayout) view.findViewById(R.id.rl_short_video_title);
        errorView = (TextView) view.findViewById(R.id.tv_short_video_title);
        countdownCloseLayout = (LinearLayout) view.findViewById(R.id.countdown_close_ll);
        countdownText = (TextView) view.findViewById(R.id.countdownTv);
        closeText = (TextView) view.findViewById(R.id.closeTv);
        // The countdown box starts hidden and only appears once updateCountdown has at least one
        // whole second to show.
        ViewUtils.setGone(countdownCloseLayout);
        closeText.setOnClickListener(closeClickListener);
        // Cover taps either retry after an error or report an ad click; see onPlayClick.
        setCoverClickListener();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 刷新UI
     *
     * @param status 状态
     * @param locationView 位置
     */
    public synchronized void refreshUi(int status, int locationView) {
        // Only status is used; the work is posted to the UI thread, so player callbacks and worker
        // threads may call this directly.
        LogUtil.i(TAG, "refreshUi start,status:" + status);
        postRefreshUi(status);
    }

    public void postRefreshUi(int status) {
        // All view changes for a status happen on the UI thread inside applyStatus.
        ViewUtils.runOnUiThread(() -> applyStatus(status));
    }

    /**
     * 重置播放状态，准备播放
     */
    public final void showLoadingState() {
        // Shows the cover and placeholder, then arms a delayed loading animation and clears
        // leftover progress from an earlier play.
        LogUtil.i(TAG, "loading start");
        // 显示封面
        coverView.setVisibility(VISIBLE);
        // 显示封面透明背景
        placeholderView.setVisibility(View.VISIBLE);
        // Removes any pending message 3 first, so only one loading-animation trigger is queued at
        // a time.
        onStatusChanged(3);
        // After 1000 ms handleMessage calls showLoadingAnimation, which does nothing unless the
        // status is still 1; a load that finishes within a second never shows the spinner.
        postMessageDelayed(3, 1000L);
        // 显示进度条
        progressBar.setVisibility(View.VISIBLE);
        // 显示播放页面
        containerLayout.setVisibility(View.VISIBLE);
        // 隐藏错误提示
        titleView.setVisibility(View.GONE);
        // 重置参数
        resetPlaybackState();
    }

    @Override
    public void onActionRequested(int what) {
        // Despite its name, this only sends an immediate empty message with the given code to this
        // view's handler.
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onStatusChanged(int what) {
        // Despite its name, this only removes pending handler messages carrying the given code.
        handler.removeMessages(what);
    }

    /**
     * Ignores models that are not HiAgAdModel; when parsing yields no creative it returns before
     * touching the cover, title or URL, so the previous values stay. The cover comes from the
     * first image with a non-empty URL, the video part is optional, and the duration is cast to
     * int.
     */
    public void bindAdModel(Context context, NewsModel model, int pos, String showType, String cmsRpInfo) {
        // 非广告对象不做处理
        if (!(model instanceof HiAgAdModel)) {
            return;
        }
        this.showType = showType;
        HiAgAdModel hiAgAdModel = (HiAgAdModel) model;
        setPosition(pos, model.getCpId(), hiAgAdModel.getSytleAdid(), cmsRpInfo);
        AgAppInfo appInfo = AdModelParser.parse(hiAgAdModel);
        if (null == appInfo || appInfo.getCreative() == null) {
            LogUtil.e(TAG, "creative or images is null");
            return;
        }
        AdCreative creative = appInfo.getCreative();
        if (!CollectionUtil.isEmptyCollection(appInfo.getCreative().getImages())) {
            List<ImagesInfo> images = appInfo.getCreative().getImages();
            if (!TextUtils.isEmpty(images.get(0).getImgUrl())) {
                ViewUtils.setImage(context, coverView, images.get(0).getImgUrl());
            }
        }
        setVideoTitle(creative.getTitle());
        VideoEntity video = creative.getVideo();
        if (null != video) {
            videoDuration = (int) video.getDuration();
            videoUrl = video.getUrl();
        }
        // Clears progress and countdown so the new ad never shows the previous item's position.
        resetPlaybackState();
    }

    /**
     * Requires model.getNativeAd() and its video info to be non-null; calling through a null there
     * throws NullPointerException.
     */
    public void bindNewsModel(Context context, NewsModel model, int pos, String showType,
                              String cmsRpInfo) {
        setPosition(pos, model.getCpId(), model.getSytleAdid(), cmsRpInfo);
        videoDuration = model.getNativeAd().getVideoInfo().getVideoDuration();
        this.showType = showType;
        videoUrl = model.getNativeAd().getVideoInfo().getVideoDownloadUrl();
        resetPlaybackState();
        ViewUtils.setImage(context, coverView, model.getPic1());
        setVideoTitle(model.getNewsTitle());
    }

    /**
     * Only pos is stored; the other arguments have no effect here.
     */
    public void setPosition(int pos, String cpId, String sytleAdid, String cmsRpInfo) {
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoAdActionListener(VideoAdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * errorContainer holds the ad title, so this shows or hides the title row, not an error
     * message.
     */
    public void setVideoTitleVisibility(int visibility) {
        errorContainer.setVisibility(visibility);
    }

    /**
     * By the code, errorView and errorContainer carry the ad title, while titleView carries the
     * error text.
     */
    private void setVideoTitle(String title) {
        errorView.setText(title);
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示播放错误
     */
    public void showPlayErrorState() {
        // The error text is shown in titleView, and showErrorView turns it into a retry target.
        titleView.setText(R.string.short_video_play_error);
        showErrorView();
    }

    /**
     * 显示播放完成状态
     */
    public void showPlayedState() {
        // applyStatus makes the cover clickable before calling this, so the following
        // setClickable(false) wins and cover taps are ignored after completion.
        LogUtil.i(TAG, "played start");
        showCover();
        coverView.setClickable(false);
        ViewUtils.setVisibility(countdownCloseLayout);
        ViewUtils.setVisibility(closeText);
        // 显示标题
        ViewUtils.setVisibility(errorContainer);
        // Without a listener the played UI is still shown, but no completion callback is sent.
        if (actionListener == null) {
            return;
        }
        LogUtil.i(TAG, "played onShowComplete");
        if ("1".equals(showType)) {
            actionListener.onShowCompleteTypeOne();
        } else {
            actionListener.onShowComplete();
        }
    }

    public void showLoadingAnimation() {
        // Reached from the delayed message 3; the check drops the animation if loading has already
        // ended or failed.
        if (status != 1) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    /**
     * 暂停播放视频
     */
    public void pausePlayback() {
        // Only acts while the player reports playing, and brings the title row back over the
        // paused video.
        LogUtil.i(TAG, "pause start");
        if (VideoPlayerManager.getInstance().isPlaying()) {
            VideoPlayerManager.getInstance().pause();
            ViewUtils.setVisibility(errorContainer);
        }
    }

    /**
     * 开始播放视频
     */
    public void startPlayback() {
        // Returns at once if the shared player is already playing, so repeated taps do not create
        // a second player.
        LogUtil.i(TAG, "play start");
        if (VideoPlayerManager.getInstance().isPlaying()) {
            return;
        }
        // 按当前横竖屏状态显示播放UI
        if (ScreenUiUtils.isLandScape()) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
        // Starts the readiness polling at count 0.
        waitForPlayer(0);
    }

    /**
     * 关闭视频播放
     */
    public synchronized void stopPlayback() {
        // Resets progress and drops pending message 103 before the release, then releases on the
        // thread pool so the UI thread is not blocked; synchronized like refreshUi.
        LogUtil.i(TAG, "stop start");
        resetPlaybackState();
        onStatusChanged(103);
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            Thread.currentThread().setName("video_stop");
            VideoPlayerManager.getInstance().release();
        });
        updateTitlePadding();
    }

    /**
     * Restores the idle look: cover and title visible, video container, progress, countdown, error
     * text and loading animation hidden.
     */
    public void showCover() {
        LogUtil.i(TAG, "cover start");
        // 显示封面
        coverView.setVisibility(VISIBLE);

        stopLoadingAnimation();
        titleView.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
        // 隐藏播放页面
        countdownCloseLayout.setVisibility(View.GONE);
        // 隐藏封面透明背景
        placeholderView.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);
        // 显示标题
        ViewUtils.setVisibility(errorContainer);
    }

    /**
     * Trace: not ready at count 0 → old 106 messages are removed so only one polling chain runs →
     * message 106 with arg1 0 is sent after 200 ms → handleMessage calls waitForPlayer(1), and so
     * on up to count 20, where it stops. Once the player is prepared, createPlayer runs on the
     * thread pool instead.
     */
    public final void waitForPlayer(int waitCount) {
        if (AdPlaybackChecker.isPlayerPrepared()) {
            ThreadPoolManager.getInstance().submitRunnable(() -> createPlayer());
            return;
        }

        if (waitCount >= WAIT_PLAYER_COUNT) {
            return;
        }

        LogFormatter.log("createPlayer start wait,waitCount:", waitCount, TAG);
        if (waitCount == 0) {
            onStatusChanged(106);
        }

        Message message = Message.obtain();
        message.arg1 = waitCount;
        message.what = 106;
        handler.sendMessageDelayed(message, 200L);
    }

    /**
     * The countdown is made INVISIBLE rather than GONE, so it keeps its space in the layout; the
     * error text is then bound to retry.
     */
    public final void showErrorView() {
        progressBar.setVisibility(View.GONE); // 隐藏进度条
        containerLayout.setVisibility(View.GONE); // 隐藏播放容器
        countdownCloseLayout.setVisibility(INVISIBLE); // 隐藏计时器
        titleView.setVisibility(VISIBLE); // 显示错误提示
        placeholderView.setVisibility(VISIBLE); // 显示背景
        coverView.setVisibility(VISIBLE);
        // 显示标题
        ViewUtils.setVisibility(errorContainer);
        // 播放重试，错误提示
        stopLoadingAnimation();
        bindRetryListener();
    }

    /**
     * Runs the same teardown as completion, so the completion callback from showPlayedState fires
     * before onClose.
     */
    private void onCloseClick(View v) {
        LogUtil.i(TAG, "mCloseClickListner");
        refreshUi(3, 3);
        stopPlayback();
        if (null != actionListener) {
            actionListener.onClose();
        }
    }

    /**
     * Moves to status 1 (loading) first, then starts polling for the player again.
     */
    private void onRetryClick(View v) {
        LogUtil.i(TAG, "mRetryLoadClickListner");
        refreshUi(1, 1);
        startPlayback();
    }

    /**
     * In error statuses 4 and 5 a cover tap retries playback; in any other status it reports an ad
     * click with this item's position.
     */
    private void onPlayClick(View v) {
        if (status == 4 || status == 5) {
            // 出错时点击重新播放
            refreshUi(1, 1);
            startPlayback();
        } else {
            if (actionListener == null) {
                return;
            }
            actionListener.onAdClick(position);
        }
    }

    /**
     * The status field is written before dispatch, so the show methods and later checks in
     * showLoadingAnimation, onPlayClick and onMediaStart all see the new code. Codes outside 0 to
     * 5 only update the field and make the cover clickable.
     */
    private void applyStatus(int status) {
        coverView.setClickable(true);
        this.status = status;
        switch (status) {
            case 1:
                showLoadingState();
                break;
            case 2:
                showPlayingState();
                break;
            case 4:
                showPlayErrorState();
                break;
            case 5:
                showNetworkErrorState();
                break;
            case 3:
                showPlayedState();
                break;
            case 0:
                showCover();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a worker thread; any existing player is released before a new one is created,
     * because the manager holds a single shared player.
     */
    private void createPlayer() {
        LogUtil.i(TAG, "createPlayer start runnable");
        Thread.currentThread().setName("createPlayer");
        VideoPlayerManager.getInstance().release();
        VideoPlayerManager.getInstance().create();
        VideoPlayerManager.getInstance().setDataSource(videoUrl, false);
        // The listener and mute state are set before init, so the first callbacks and the first
        // audio already follow this view.
        VideoPlayerManager.getInstance().setListener(playerListener);
        if (mute) {
            // 当前页静音时，播放器也静音
            VideoPlayerManager.getInstance().setVolume(0f);
        }
        // Init and TextureView attachment touch views, so they are posted back to the UI thread.
        ViewUtils.runOnUiThread(() -> initPlayer());
    }

    private void initPlayer() {
        VideoPlayerManager.getInstance().init(getContext());
        // 添加播放器的TextureView
        addTextureView(VideoPlayerManager.getInstance().getTextureView());
    }

    /**
     * Both null checks log and return without changing anything; the view is first added full-size
     * and centered, and resizeVideoTextureView narrows it later.
     */
    public final void addTextureView(TextureView textureView) {
        if (containerLayout == null) {
            LogUtil.w(TAG, "addTextureView mTextureViewContainer is null");
            return;
        }
        if (textureView == null) {
            LogUtil.w(TAG, "addTextureView textureView is null");
            return;
        }
        this.textureView = textureView;
        LogUtil.i(TAG, "addTextureView start");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewUtils.viewGroupAddChildView(containerLayout, this.textureView, params);
    }

    /**
     * Fits the video inside the view while keeping its aspect ratio; zero or negative sizes, or a
     * missing TextureView or layout params, leave the layout unchanged.
     */
    public void resizeVideoTextureView(int videoWidth, int videoHeight, int width, int height) {
        Locale locale = Locale.ENGLISH;
        LogUtil.w(TAG, String.format(locale, "resizeVideoTextureView  params %d %d %d %d",
                Integer.valueOf(videoWidth), Integer.valueOf(videoHeight),
                Integer.valueOf(width), Integer.valueOf(height)));
        View view = textureView;
        if (view == null || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        float videoH = videoHeight;
        float viewH = height;
        float videoW = videoWidth;
        float viewW = width;
        // 按视频宽高比适配显示区域
        if (videoH / viewH > videoW / viewW) {
            layoutParams.height = height;
            layoutParams.width = (int) (videoW / videoH * viewH);
        } else {
            layoutParams.width = width;
            layoutParams.height = (int) (videoH / videoW * viewW);
        }
        LogUtil.i(TAG, String.format(locale, "resizeVideoTextureView width %d height %d",
                Integer.valueOf(layoutParams.width), Integer.valueOf(layoutParams.height)));
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The already updated params object is applied 10 ms later on the view's queue, which also
        // calls requestLayout.
        postDelayed(() -> applyTextureLayoutParams(layoutParams), 10L);
    }

    private void applyTextureLayoutParams(ViewGroup.LayoutParams params) {
        textureView.setLayoutParams(params);
        textureView.requestLayout();
    }

    /**
     * Does nothing unless playback is marked as running; a position of zero or less is stored as 0
     * and skips the progress and countdown updates.
     */
    public final void updateProgress() {
        if (!needPlaying) {
            return;
        }

        playedTime = VideoPlayerManager.getInstance().getCurrentPosition();
        if (playedTime <= 0) {
            playedTime = 0;
            return;
        }
        progressBar.setProgress(playedTime);

        updateCountdown();
    }

    public final void bindRetryListener() {
        titleView.setOnClickListener(retryClickListener);
    }

    /**
     * Rounds the remaining time up to whole seconds. Example: duration 15000 and played 3200 leave
     * 11800, giving 12; since played < 5000 the close button is hidden and the text becomes "12s".
     * At played 6000, 9000 is left, giving "9s | " with the close button shown. A remainder of 0
     * or less yields 0 and empty text.
     */
    public final void updateCountdown() {
        int duration = videoDuration - playedTime;
        int second = duration / 1000;
        if (duration % 1000 > 0) {
            second++;
        }

        // 显示计时器文字
        if (second == 0) {
            countdownText.setText("");
            return;
        }

        countdownCloseLayout.setVisibility(VISIBLE); // 显示计时器
        String timeText;
        // 展示方式跟随语言方向
        if (LanguageUtil.isRtl()) {
            // RTL layouts build the text from separator, seconds and unit through
            // RtlTextFormatter; the replace below strips the separator in both directions.
            timeText = RtlTextFormatter.concat(" | ", second, "s");
        } else {
            timeText = second + "s | ";
        }

        // 播放不到五秒钟时，不显示关闭按钮
        if (playedTime < 5000) {
            // 隐藏关闭文字
            ViewUtils.setGone(closeText);
            // Until 5000 of playback have passed the close button stays hidden and the separator
            // is removed, so only the seconds are shown.
            timeText = timeText.replace(" | ", "");
        } else { // 播放5秒中之后显示关闭按钮
            ViewUtils.setVisibility(closeText);
        }
        // 显示计时器时间
        countdownText.setText(timeText);
    }

    /**
     * 显示网络错误
     */
    public void showNetworkErrorState() {
        // 判断是否播放过视频
        if (playedTime > 0) {
            // A network error after any progress shows the network message; before any progress it
            // falls back to the generic play-error text.
            titleView.setText(R.string.short_video_err_network);
        } else {
            titleView.setText(R.string.short_video_play_error);
        }
        showErrorView();
    }

    /**
     * Clearing needPlaying also stops updateProgress and resumePlay from acting until the player
     * signals a start again.
     */
    public final void resetPlaybackState() {
        playedTime = 0;
        needPlaying = false;
        progressBar.setProgress(0);
        countdownText.setText("");
    }

    /**
     * Removes every pending message, which ends any readiness polling, progress update or delayed
     * loading animation.
     */
    public void cancelMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置当前方向
     *
     * @param direction Direction
     */
    public void setCurrentDirection(int direction) {
        // 方向发生改变时方向切换
        if (direction != this.direction) {
            // The layout only switches when the orientation really changes; direction is stored
            // either way.
            if (direction == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                exitFullScreen();
            } else {
                // 切横
                enterFullScreen();
            }
        }
        this.direction = direction;
    }

    /**
     * 竖屏显示
     */
    public void exitFullScreen() {
        // Shrinks the spinner, countdown margins, text sizes and padding to their portrait values,
        // then refits the video to the player's portrait area.
        LogUtil.i(TAG, "exitFull start");
        direction = Configuration.ORIENTATION_PORTRAIT;
        coverView.setCurrentDirection(direction);

        // 图标宽度恢复
        ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        lp.height = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        loadingView.setLayoutParams(lp);

        ViewUtils.setTopAdnEndMargin(countdownCloseLayout, R.dimen.ui_8_dp, R.dimen.ui_8_dp);
        ViewUtils.setTextSizeWithDip(countdownText, 12); // 文字大小
        ViewUtils.setTextSizeWithDip(closeText, 12);
        countdownCloseLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_10_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_1_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_10_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_3_dp));
        // 退出全屏 背景
        countdownCloseLayout.setBackgroundResource(R.drawable.bg_countdown_close);

        // size[0] and size[1] are passed as video width and height, so the array needs at least
        // two elements.
        int[] size = VideoPlayerManager.getInstance().getVideoSize();
        resizeVideoTextureView(size[0], size[1], VideoPlayerManager.getInstance().getPortraitWidth(),
                VideoPlayerManager.getInstance().getPortraitHeight());
        // 调整标题栏padding
        updateTitlePadding();
    }

    /**
     * Hides the spinner and cancels its animation, so a later playAnimation starts from the
     * beginning.
     */
    public void stopLoadingAnimation() {
        loadingView.setVisibility(View.GONE);
        loadingView.cancelAnimation();
    }

    public final void setCoverClickListener() {
        // One listener covers every status; onPlayClick chooses retry or ad click from the status
        // at tap time.
        coverView.setOnClickListener(v -> onPlayClick(v));
    }

    /**
     * 横屏显示
     */
    public void enterFullScreen() {
        // Mirrors exitFullScreen with larger spinner, margins, text and padding and the
        // full-screen background, then refits the video to the player's landscape area.
        LogUtil.i(TAG, "enterFull start");
        direction = Configuration.ORIENTATION_LANDSCAPE;
        coverView.setCurrentDirection(direction);
        // 图标宽度
        ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        lp.height = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        loadingView.setLayoutParams(lp);

        ViewUtils.setTopAdnEndMargin(countdownCloseLayout, R.dimen.ui_16_dp, R.dimen.ui_24_dp);
        ViewUtils.setTextSizeWithDip(countdownText, 14); // 文字大小
        ViewUtils.setTextSizeWithDip(closeText, 14);

        countdownCloseLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_16_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_3_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_16_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_4_dp));
        countdownCloseLayout.setBackgroundResource(R.drawable.bg_countdown_close_full);
        int[] size = VideoPlayerManager.getInstance().getVideoSize();
        resizeVideoTextureView(size[0], size[1], VideoPlayerManager.getInstance().getLandscapeWidth(),
                VideoPlayerManager.getInstance().getLandscapeHeight());
        // 调整标题栏padding
        updateTitlePadding();
    }

    public final void updateTitlePadding() {
        LogUtil.i(TAG, "onUpdaterTitlePadding");
        // The listener removes itself on its first call, so each call of this method adjusts the
        // title once, at the next global layout.
        errorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.i(TAG, "onUpdaterTitlePadding onGlobalLayout");
                errorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int left = countdownCloseLayout.getLeft();

                // Continues only when the countdown box has a positive left edge, it and the close
                // button are visible, and the countdown text contains no "s".
                if (left <= 0 || countdownCloseLayout.getVisibility() != View.VISIBLE ||
                        closeText.getVisibility() != View.VISIBLE ||
                        countdownText.getText().toString().contains("s")) {
                    return;
                }

                // The end margin comes from ui_24_dp in landscape and ui_12_dp in portrait,
                // converted through ScreenUiUtils.dp2px.
                int dp2px;
                if (ScreenUiUtils.isLandScape()) {
                    dp2px = ScreenUiUtils.dp2px(getContext(),
                            getResources().getDimension(R.dimen.ui_24_dp));
                } else {
                    dp2px = ScreenUiUtils.dp2px(getContext(),
                            getResources().getDimension(R.dimen.ui_12_dp));
                }

                if (errorView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
                    // The title is narrowed to end one margin before the countdown box, then the
                    // title row is shown again after 200 ms.
                    lp.width = left - dp2px;
                    lp.setMarginEnd(dp2px);

                    errorView.setLayoutParams(lp);
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.setVisibility(errorContainer);
                                }
                            },
                            200L);
                }
                LogFormatter.log("onUpdaterTitlePadding onGlobalLayout left", left, TAG);
            }
        });
    }

    /**
     * Used on entering the playing state: hides the close button and shows plain seconds rounded
     * up, for example duration 30000 and played 0 give "30s".
     */
    public final void updateCountdownText() {
        ViewUtils.setGone(closeText);
        ViewUtils.setVisibility(countdownText);
        int duration = videoDuration - playedTime;
        int second = duration / 1000;
        if (duration % 1000 > 0) {
            ++second;
        }

        if (second == 0) {
            ViewUtils.setText(countdownText, "");
            return;
        }
        ViewUtils.setText(countdownText, second + "s");
    }

    /**
     * Queues an empty message with the given code; handleMessage decides what it does when it
     * arrives.
     */
    public void postMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow");
        // Reattaching a view whose playback was marked as running resumes the shared player from
        // the last recorded position.
        resumePlay();
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        // Acts only when playback should run but the player is stopped; it seeks to playedTime,
        // then applies either silence or the current system volume before starting.
        if (needPlaying && !VideoPlayerManager.getInstance().isPlaying()) {
            LogUtil.i(TAG, "resumePlay,mIsNeedPlaying:" + needPlaying + ",isPlaying:"
                    + VideoPlayerManager.getInstance().isPlaying() + ",mPlayedTime:" + playedTime);
            VideoPlayerManager.getInstance().seekTo(playedTime);
            if (mute) {
                VideoPlayerManager.getInstance().setVolume(0f);
            } else {
                int volumeValue = Utils.getCurrentVolume(getContext());
                VideoPlayerManager.getInstance().setVolume((float) volumeValue);
            }
            VideoPlayerManager.getInstance().start();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In portrait the height is forced to 9/16 of the width, for example 1080 × 9 / 16 =
        // 607.5, truncated to 607 and measured as EXACTLY.
        if (direction == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时，重新设height = width * 9/16
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (measuredWidth * 9f / 16f);
            int measureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // 106 continues readiness polling with the next count, 103 refreshes progress, 3 shows the
        // delayed loading animation; other codes are ignored.
        switch (msg.what) {
            case 106:
                waitForPlayer(msg.arg1 + 1);
                break;
            case 103:
                updateProgress();
                break;
            case 3:
                showLoadingAnimation();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Setting true starts the periodic updates and moves to status 2; setting false only clears
     * the flag and leaves the UI unchanged.
     */
    public void setNeedPlaying(boolean needPlaying) {
        this.needPlaying = needPlaying;
        if (this.needPlaying) {
            startUpdates();
            refreshUi(2, 1);
        }
    }

    /**
     * The progress bar maximum is videoDuration, so positions from the player map straight onto
     * it; the countdown starts as plain seconds.
     */
    public void showPlayingState() {
        LogUtil.i(TAG, "playing start");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(videoDuration);
        updateCountdownText();
        containerLayout.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        titleView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * Adds back the TextureView kept from addTextureView, so addTextureView must have run at least
     * once before this.
     */
    public void restoreTextureView() {
        ViewUtils.viewGroupAddChildView(containerLayout, textureView);
    }
}
