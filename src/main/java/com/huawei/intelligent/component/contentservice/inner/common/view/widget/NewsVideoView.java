/*
 * Shows a feed video inside an inflated layout and swaps between a cover image, a play icon, a
 * loading bar and the playing video as buffer, progress and visibility callbacks arrive.
 * Visibility reports go through onUpdateShowArea into updatePlayback, which tries to auto-play at
 * 50 percent or more shown and stops below that. Starting playback is gated by the per-instance
 * isStarted and by the static isPlay, which every instance shares. A static bar flag kept in
 * MainVidioView decides whether the loading bar may appear. The host page forwards its lifecycle
 * through onPagePause, onPageResume and onPageStop.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.media.listener.MediaBufferListener;
import com.huawei.openalliance.ad.monitor.listener.ViewShowAreaListener;
import com.huawei.openalliance.ad.views.VideoView;

public class NewsVideoView extends MainVidioView
        implements ViewShowAreaListener, MediaBufferListener {

    private static final String TAG = "NewsVideoView";

    /**
     * Shared by all instances: playVideo clears it, so no instance starts again until onVideoEnd
     * or onPageResume sets it back to true.
     */
    public static volatile boolean isPlay = true;
    /**
     * True between a successful playVideo and the next pause, stop or onPageStop; it stops
     * playVideo from starting twice and lets pause and stop skip player calls when nothing runs.
     */
    public boolean isStarted;
    public View videoLayout;
    public VideoView videoView;
    public CheckBox soundCheckBox;
    public ImageView playImageView;
    /**
     * Ratio weights read from layout attributes; -1, or any value of zero or less, turns off ratio
     * sizing in onMeasure.
     */
    public int widthWeight = -1;
    public int heightWeight = -1;
    /**
     * Set while the host page is paused, so onUpdateShowArea pauses instead of moving on to
     * playback.
     */
    public boolean paused;
    public String videoUrl;
    /**
     * Last visible percentage accepted by onUpdateShowArea, replayed by onPageResume.
     */
    public int showAreaPercent;
    /**
     * Marks that this instance raised the shared bar flag, so pause and stop clear that flag only
     * when it came from here.
     */
    public boolean progressBarShown;
    /**
     * Latest play progress; 0 tells setVideoDetail that playback has not advanced yet.
     */
    public int progress;
    /**
     * Starts at 0 and onSlideIn sets it to 1; any other value freezes showAreaPercent in
     * onUpdateShowArea.
     */
    public volatile float slidePercent;
    /**
     * Latest buffer percentage, compared with play progress in onProgress to detect playback
     * catching up with the buffer.
     */
    public int bufferPercent;
    public String sourceId;
    public int sourcePosition;
    public String sourceType;

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(attrs);
    }

    public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(attrs);
    }

    public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initAttrs(attrs);
    }

    /**
     * Skips initAttrs, so the ratio weights stay -1 and onMeasure defers to the superclass.
     */
    public NewsVideoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view and registers this instance for state, error, network and
     * buffer callbacks of the player and for show-area updates. The checkbox listener is attached
     * before setMuted runs, and the checkbox stays hidden until onVideoStart.
     */
    public final void initView(Context context) {
        View inflate =
                LayoutInflater.from(context).inflate(R.layout.feed_news_vidio_view_layout, this);
        videoView = inflate.findViewById(R.id.id_news_video_player);
        videoLayout = inflate.findViewById(R.id.id_newsvideo_layout);
        soundCheckBox = inflate.findViewById(R.id.cb_news_sound);
        soundCheckBox.setOnCheckedChangeListener(this::onSoundChanged);
        soundCheckBox.setVisibility(GONE);
        setMuted(false);
        setViewShowAreaListener(this);
        videoView.addMediaStateListener(this);
        videoView.addMediaErrorListener(this);
        videoView.addNetworkChangeListener(this);
        videoView.addMediaBufferListener(this);
        videoView.setStandalone(false);
        videoView.setVideoScaleMode(2);
    }

    public final void initAttrs(AttributeSet attrs) {
        // Reads the RatioImageView attribute set, so the same widthWeight and heightWeight
        // attributes size this view; absent attributes keep the -1 defaults.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        widthWeight = ta.getInt(R.styleable.RatioImageView_widthWeight, widthWeight);
        heightWeight = ta.getInt(R.styleable.RatioImageView_heightWeight, heightWeight);
        ta.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow newsVideo");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and resets the player when the view leaves the window and returns it to the cover
        // state.
        stop();
        LogUtil.i(TAG, "onDetachedFromWindow newsVideo");
    }

    private void onSoundChanged(CompoundButton buttonView, boolean isChecked) {
        setMuted(isChecked);
    }

    /**
     * Keeps the checkbox state and the player's sound in step: a checked box leads to unmute and
     * an unchecked one to mute.
     */
    public void setMuted(boolean mute) {
        soundCheckBox.setChecked(mute);
        if (mute) {
            videoView.unmute();
        } else {
            videoView.mute();
        }
    }

    /**
     * Derives the height from the width when both weights are positive: weights 16:9 and a width
     * of 1080 give 1080 * 9 / 16 = 607 with integer division, passed on as an exact spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightWeight <= 0 || widthWeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int h = width * heightWeight / widthWeight;
        int heightMeasure = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasure);
    }

    @Override
    public void onBufferUpdate(int percentage) {
        LogUtil.i(TAG, "buffer:" + percentage);
        // Stored before the branch so onProgress can compare later progress against it.
        bufferPercent = percentage;
        // 网络是移动数据 缓冲区是0%的时候，显示封面图，Play按钮
        if (!NetworkUtils.isWifiNetwork(getContext()) && percentage == 0) {
            setProgressBarVisible(GONE);
            setPlayViewVisible(VISIBLE);
            setCoverViewVisible(VISIBLE);
        } else {
            setVideoDetail(percentage);
        }
    }

    /**
     * Runs for Wi-Fi or a nonzero buffer. Below 100 percent with no play progress yet it shows the
     * loading bar over the cover; once playback has advanced it raises the shared bar flag so the
     * bar stays hidden, and reveals the video. At 100 percent only the bar is hidden.
     */
    private void setVideoDetail(int percentage) {
        if (percentage < 100) {
            if (progress == 0) {
                setProgressBarVisible(VISIBLE);
                setPlayViewVisible(GONE);
                setCoverViewVisible(VISIBLE);
            } else {
                MainVidioView.setIsBarShow(true);
                setProgressBarVisible(GONE);
                setCoverViewVisible(GONE);
            }
        } else {
            setProgressBarVisible(GONE);
        }
    }

    /**
     * Making the video and its layout transparent while the cover shows keeps the player surface
     * from showing through; hiding the cover restores full opacity. Nothing changes if the layout
     * lacks the cover view.
     */
    private void setCoverViewVisible(int visibility) {
        ImageView coverView = findViewById(R.id.news_img_iv);
        if (null != coverView) {
            coverView.setVisibility(visibility);
            if (visibility == VISIBLE) {
                setVideoViewAlpha(0);
            } else {
                setVideoViewAlpha(1.0F);
            }
        }
    }

    private void setPlayViewVisible(int visibility) {
        // Looks the icon up once and caches it in playImageView.
        if (null == playImageView) {
            playImageView = findViewById(R.id.news_img_iv2);
        }
        if (null != playImageView) {
            playImageView.setVisibility(visibility);
        }
    }

    private void setProgressBarVisible(int visibility) {
        ProgressBar progressBar = findViewById(R.id.center_loading_prgbar);
        if (null != progressBar) {
            // Showing needs the bar to be hidden now and the shared flag to be clear, so one show
            // raises the flag and blocks further shows until something clears it; hiding acts only
            // on a visible bar.
            boolean show = visibility == VISIBLE && progressBar.getVisibility() != VISIBLE
                    && !MainVidioView.isBarShow();
            boolean hide = visibility == GONE && progressBar.getVisibility() == VISIBLE;
            if (show) {
                setPlayViewVisible(GONE);
                progressBar.setVisibility(VISIBLE);
                // Raising the shared flag blocks other shows, and progressBarShown records that
                // this instance raised it so pause and stop can release it.
                MainVidioView.setIsBarShow(true);
                progressBarShown = true;
            } else if (hide) {
                progressBar.setVisibility(GONE);
            }
        }
    }

    /**
     * true returns to the idle look: cover and play icon, no bar. false tries to show the loading
     * bar and reveals the video.
     */
    public void setPicVisible(boolean visible) {
        if (visible) {
            setProgressBarVisible(GONE);
            setPlayViewVisible(VISIBLE);
            setCoverViewVisible(VISIBLE);
        } else {
            setProgressBarVisible(VISIBLE);
            setPlayViewVisible(GONE);
            setCoverViewVisible(GONE);
        }
    }

    private void setVideoViewAlpha(float alpha) {
        if (null != videoView) {
            videoView.setAlpha(alpha);
        }
        if (null != videoLayout) {
            videoLayout.setAlpha(alpha);
        }
    }

    @Override
    public void onProgress(int playProgress, int maxProgress) {
        super.onProgress(playProgress, maxProgress);

        this.progress = playProgress;

        // maxProgress is not used here; playProgress is compared with 100 directly and with the
        // buffer percentage.
        boolean isPercentage100 = playProgress >= 100;
        boolean isPercentageNotInvalid = playProgress > 0 && playProgress < 100;

        // While playing between 1 and 99 percent, the cover, icon and bar are hidden.
        if (isPercentageNotInvalid) {
            MainVidioView.setIsBarShow(true);
            setPlayViewVisible(GONE);
            setCoverViewVisible(GONE);
            setProgressBarVisible(GONE);
            // Playback has caught up with the buffer, for example progress 40 with buffer 30. The
            // flag is cleared first because setProgressBarVisible shows the bar only while that
            // flag is false.
            if (playProgress >= bufferPercent) {
                MainVidioView.setIsBarShow(false);
                setProgressBarVisible(VISIBLE);
            }
        } else { // 未开始或已播放完成
            // Only a finished video at 100 or more gets the play icon back; at 0 only the cover
            // returns and the bar is hidden.
            if (isPercentage100) {
                LogUtil.i(TAG, "onProgress: isPercentageInvalid true");
                setPlayViewVisible(VISIBLE);
            }
            setCoverViewVisible(VISIBLE);
            setProgressBarVisible(GONE);
        }
    }

    @Override
    public void onVideoEnd(boolean isBackground, boolean isLooping) {
        LogUtil.i(TAG, "onVideoEnd: isPause: " + isBackground + ", isComplete: " + isLooping);
        // Resets the shared isPlay flag so any instance may start the next video, and returns to
        // the play icon with the sound box hidden.
        isPlay = true;
        setPlayViewVisible(VISIBLE);
        setProgressBarVisible(GONE);
        soundCheckBox.setVisibility(GONE);
        MainVidioView.setIsBarShow(false);
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onVideoStart() {
        soundCheckBox.setVisibility(VISIBLE);
    }

    // 给视频view 赋值视频url
    public void setVideoUrl(String videoUrl) {
        videoView.setVideoFileUrl(videoUrl);
        this.videoUrl = videoUrl;
    }

    // 给视频view 赋值视频的宽高比
    public void setRatio(float ratio) {
        videoView.setRatio(ratio);
        videoView.setAutoScaleResizeLayoutOnVideoSizeChange(true);
    }

    // 播放视频view 内的视频
    public void playVideo(boolean isMute) {
        // Returns early when this view already plays or another playVideo has cleared the shared
        // isPlay flag. isPlay is cleared before any player call, so a repeated call cannot start a
        // second time.
        if (isStarted || !isPlay) {
            return;
        }
        isPlay = false;
        // 开始后显示loading
        setProgressBarVisible(VISIBLE);

        // setMuted(false) unchecks the box and calls mute on the player; isMute is then handed
        // straight to play.
        setMuted(false);

        // Reapplies the stored URL; when it is null or empty the player keeps its current source.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoFileUrl(videoUrl);
            LogUtil.i(TAG, "play setVideoUrl:" + videoUrl);
        }

        videoView.play(isMute);
        // The page name for the play report comes from the Target stored under the
        // news_video_page_tag key, cast through ClassCastUtils.
        TargetManager.Target target =
                ClassCastUtils.castClass(getTag(R.id.news_video_page_tag), TargetManager.Target.class);
        String page = TargetManager.getInstance().getTargetPage(target);
        ReportManager.getInstance().reportVideoPlay(sourceId, sourceType, 0, sourcePosition, page);
        isStarted = true;
    }

    /**
     * Pauses the player only if it was started, but always restores the cover state. It releases
     * the shared bar flag only when this instance raised it.
     */
    @Override
    public void pause() {
        if (isStarted) {
            videoView.pause();
            isStarted = false;
        }
        setPicVisible(true);
        if (progressBarShown) {
            progressBarShown = false;
            MainVidioView.setIsBarShow(false);
        }
    }

    /**
     * Like pause, but also resets the media player agent when one exists, so the agent is reset
     * before any later play.
     */
    @Override
    public void stop() {
        if (isStarted) {
            videoView.stop();

            if (null != videoView.getMediaPlayerAgent()) {
                videoView.getMediaPlayerAgent().reset();
                LogUtil.i(TAG, "newsVideo stop reset");
            }

            isStarted = false;
        }

        setPicVisible(true);

        if (progressBarShown) {
            progressBarShown = false;
            MainVidioView
                    .setIsBarShow(false);
        }
    }

    /**
     * Values used by the play report in playVideo.
     */
    public void setSourceInfo(int position, String sourceId, String sourceType) {
        this.sourcePosition = position;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    /**
     * Sets paused first, so show-area updates arriving while paused call pause rather than moving
     * on to playback.
     */
    public void onPagePause() {
        LogUtil.d(TAG, "onPause");
        paused = true;
        pause();
    }

    /**
     * Clears paused, raises the shared bar flag, then replays the last show-area percentage. The
     * replay runs before isPlay is set back to true, so it can start playback only if the shared
     * flag already allowed it.
     */
    public void onPageResume() {
        LogUtil.d(TAG, "onResume");

        paused = false;

        MainVidioView.setIsBarShow(true);

        // 用上次记录的显示比例手动触发一次播放控制
        onUpdateShowArea(showAreaPercent);
        isPlay = true;
    }

    public void onSlideIn() {
        LogUtil.d(TAG, "onSlideIn");
        slidePercent = 1;
    }

    /**
     * Unlike stop, stops and resets the player even when isStarted is false, and leaves the shared
     * bar flag untouched.
     */
    public void onPageStop() {
        videoView.stop();

        if (null != videoView.getMediaPlayerAgent()) {
            videoView.getMediaPlayerAgent().reset();
            LogUtil.i(TAG, "newsVideo onStop reset");
        }

        isStarted = false;
        setPicVisible(true);
    }

    /**
     * Records the percentage only while slidePercent is exactly 0 or 1. It then does nothing
     * without a URL, pauses while the page is paused, and otherwise lets updatePlayback choose.
     */
    @Override
    public void onUpdateShowArea(int percentage) {
        LogUtil.i(TAG, "onUpdateShowArea percent： " + percentage);
        if (slidePercent == 0 || slidePercent == 1) {
            showAreaPercent = percentage;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            LogUtil.w(TAG, "video not play,video url is empty");
            return;
        }

        if (paused) {
            pause();
            return;
        }

        updatePlayback();
    }

    /**
     * At 50 percent or more shown it tries to auto-play, below it stops; for example 49 stops and
     * 50 may play.
     */
    public final void updatePlayback() {
        if (showAreaPercent >= 50) {
            autoPlayIfEligible();
        } else {
            stop();
        }
    }

    /**
     * Each check returns silently. It needs Wi-Fi and the China region, and the news page must be
     * both resumed and full screen before playVideo(false) runs.
     */
    public final void autoPlayIfEligible() {
        if (!NetworkUtils.isWifiNetwork(getContext())) {
            return;
        }
        // 如果在国外，直接退出
        if (!Utils.isChinaRegion()) {
            LogUtil.i(TAG, "oversea rom, not auto display");
            return;
        }
        // 仅在页面处于前台且为全屏资讯时自动播放
        if (NewsStatusManager.getInstance().isOnResume()
                && NewsStatusManager.getInstance().isInNewsFullScreen()) {
            LogUtil.i(TAG, "onUpdateShowArea mIsPlay： " + isPlay);

            playVideo(false);
        }
    }

}
