/*
 * Plays a feed advertisement video inside a card whose height is fixed at 9/16 of its width,
 * wrapping a NativePureVideoView inflated from a layout. The player view reports how much of the
 * card is visible through onUpdateShowArea, which feeds checkShowArea and then checkAutoPlay;
 * those gates choose between play, stop and doing nothing, and play reports each start to
 * ReportManager. Media state and error callbacks from the player switch the overlay controls
 * between the playing look and the idle look, through the listener below and onVideoEnd. mIsShow
 * is the shared guard: play acts only while it is false, and pause, stop and a low show area clear
 * it again.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ChannelConfig;
import com.huawei.intelligent.component.contentservice.NewsRecordProcessor;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.media.MediaPlayerAgent;
import com.huawei.openalliance.ad.media.listener.MediaErrorListener;
import com.huawei.openalliance.ad.media.listener.MediaStateListener;
import com.huawei.openalliance.ad.monitor.listener.ViewShowAreaListener;
import com.huawei.openalliance.ad.views.NativePureVideoView;

public class FeedAdVideoView extends MainVidioView implements ViewShowAreaListener {
    private static final String TAG = "FeedAdVideoView";

    // volatile是轻量级同步机制，保证多线程操作时变量的可见性
    public volatile float mRatio;

    /**
     * Guards play(): while true, a call to play does nothing. togglePlayback, pause, stop and a
     * show area under 50 set it back to false.
     */
    public boolean mIsShow = false;

    /**
     * When false, checkAutoPlay stops any playback instead of starting it; it is set through
     * setAllowedAutoPlay.
     */
    public boolean mAllowAutoPlay = true;

    /**
     * Last visible percentage reported by the player view; checkShowArea compares it with 50.
     */
    public int mShowArea;

    /**
     * Position sent with each play report; -1 is sent as 0.
     */
    public int mIndex;

    public TextView mVideoSizeText;

    public View mMaskView;

    public View mBackgroundView;

    public String mAdId;

    public String mAdSource;

    /**
     * Marks a mixed-feed ad: it selects the bg_mix_title_bottom backdrop in every state and blocks
     * autoplay while NewsRecordProcessor.isMixAdEnabled() is true.
     */
    public boolean mMixPps = false;

    public CheckBox mSoundCheckBox;

    public NativePureVideoView mPlayerView;

    public ImageView mPlayButton;

    public RelativeLayout mBottomLayout;

    public ImageView mPreviewImageView;

    /**
     * initView registers this listener with the player view, so these callbacks, not the ones
     * inherited from MainVidioView, drive the overlay.
     */
    public MediaStateListener mMediaStateListener = new MediaStateListener() {
        @Override
        public void onMediaStart(MediaPlayerAgent mediaPlayerAgent, int startPosition) {
            // The preview image is square-cornered while playing; onVideoEnd restores the rounded
            // radius.
            ViewUtils.setClipViewCornerRadius(mPreviewImageView, 0);
            mPlayButton.setVisibility(View.GONE);
            mVideoSizeText.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
            mSoundCheckBox.setVisibility(View.VISIBLE);
            mBackgroundView.setVisibility(View.VISIBLE);
            // The _rec shade is used while playing, the same choice setMixPpsVideo makes when the
            // player is running.
            mBottomLayout.setBackgroundResource(mMixPps ?
                R.drawable.bg_mix_title_bottom : R.drawable.hiad_bg_video_bottom_shade_rec);
        }

        @Override
        public void onMediaCompletion(MediaPlayerAgent mediaPlayerAgent, int playPosition) {
            // Only completion passes true as the second argument.
            onVideoEnd(false, true);
        }

        @Override
        public void onMediaPause(MediaPlayerAgent mediaPlayerAgent, int stopPosition) {
            // A pause counts as user behaviour; a stop or an error does not.
            onVideoEnd(true, false);
        }

        @Override
        public void onMediaStop(MediaPlayerAgent mediaPlayerAgent, int stopPosition) {
            onVideoEnd(false, false);
        }

        @Override
        public void onProgress(int playPosition, int duration) {
        }
    };

    /**
     * Errors go to onMediaError, which resets the overlay the same way a stop does.
     */
    public MediaErrorListener mMediaErrorListener = (mediaPlayerAgent, what, extra, remainingFileSize) ->
        onMediaError(mediaPlayerAgent, what, extra, remainingFileSize);

    /**
     * Video initView
     *
     * @param context Service Context
     */
    public FeedAdVideoView(Context context) {
        super(context);
        // Each constructor ends in initView, so the child views exist before any listener or
        // setter touches them.
        initView(context);
    }

    /**
     * Video initView
     *
     * @param context Service Context
     * @param attrs Service AttributeSet
     */
    public FeedAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Video initView
     *
     * @param context Service Context
     * @param attrs Service AttributeSet
     * @param defStyleAttr Service defStyleAttr
     */
    public FeedAdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedAdVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates the card layout into this view; every findViewById below depends on the ids in
        // that layout.
        View.inflate(context, R.layout.feed_ad_video_view_layout, this);
        mPlayerView = findViewById(R.id.id_video_player);
        mPreviewImageView = mPlayerView.getPreviewImageView();
        mSoundCheckBox = findViewById(R.id.cb_sound);
        mPlayButton = findViewById(R.id.iv_video_play);
        mVideoSizeText = findViewById(R.id.tv_video_size);
        mMaskView = findViewById(R.id.v_mask);
        mBackgroundView = findViewById(R.id.video_background);
        mBottomLayout = findViewById(R.id.rl_bg_video_bottom);
        // Toggling the checkbox mutes or unmutes through setSoundOn. CompoundButton notifies only
        // on a real change, so the setChecked call inside setSoundOn does not loop.
        mSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSoundOn(isChecked);
            }
        });
        // The sound toggle and the background stay hidden until onMediaStart shows them.
        mSoundCheckBox.setVisibility(View.GONE);
        mBackgroundView.setVisibility(View.GONE);

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i(TAG, "onClick playOrPause");
                handlePlayClick(FeedAdVideoView.this);
            }
        });

        // The player view pushes its visibility percentage to onUpdateShowArea, and network
        // changes reach the handlers inherited from MainVidioView.
        mPlayerView.setViewShowAreaListener(FeedAdVideoView.this);
        mPlayerView.addMediaStateListener(mMediaStateListener);
        mPlayerView.addMediaErrorListener(mMediaErrorListener);
        mPlayerView.addNetworkChangeListener(this);
        mPlayerView.setStandalone(false);
    }

    /**
     * Static accessors take the instance explicitly. The click handler uses this one, so a tap
     * pauses a running video or forces a user-initiated start.
     */
    public static void handlePlayClick(FeedAdVideoView feedAdVideoView) {
        feedAdVideoView.togglePlayback();
    }

    public static boolean isMixPps(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mMixPps;
    }

    public static View getBackgroundView(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mBackgroundView;
    }

    public static CheckBox getSoundCheckBox(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mSoundCheckBox;
    }

    public static View getMaskView(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mMaskView;
    }

    public static TextView getVideoSizeText(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mVideoSizeText;
    }

    public static ImageView getPlayButton(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mPlayButton;
    }

    public void setAllowedAutoPlay(boolean allowed) {
        mAllowAutoPlay = allowed;
    }

    public static ImageView getPreviewImage(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mPreviewImageView;
    }

    public static RelativeLayout getBottomLayout(FeedAdVideoView feedAdVideoView) {
        return feedAdVideoView.mBottomLayout;
    }

    /**
     * 判断是否播放
     *
     * @return 播放返回true
     */
    public boolean isVideoPlaying() {
        return mPlayerView.isPlaying();
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoEnd(boolean isByUserBehavior, boolean isRestart) {
        // isRestart is true only when this is called from completion. The listener passes (true,
        // false) for a pause and (false, false) for a stop or an error.
        LogUtil.i(TAG, "onVideoEnd isPause: " + isByUserBehavior + " isComplete: " + isRestart);
        mPlayButton.setVisibility(View.VISIBLE);
        mSoundCheckBox.setVisibility(View.GONE);
        mBackgroundView.setVisibility(View.GONE);
        // isBarShow is static, so clearing it here affects every MainVidioView instance.
        setIsBarShow(false);
        // Adding 0.5 before the cast rounds to the nearest pixel: 11.6 becomes 12 rather than 11.
        int cornerRadius = (int) (ResourceUtil.getDimension(R.dimen.radius_l) + 0.5f);
        ViewUtils.setClipViewCornerRadius(mPreviewImageView, cornerRadius);
        mBottomLayout.setBackgroundResource(mMixPps ? R.drawable.bg_mix_title_bottom : R.drawable.hiad_bg_video_bottom_shade);
    }

    /**
     * Runs the autoplay gates in order: the mixed-ad switch, then mAllowAutoPlay, then, only when
     * the player is idle on Wi-Fi, the page, region and resume checks. Any failed gate calls
     * stopAutoPlay.
     */
    public final void checkAutoPlay() {
        if (mMixPps && NewsRecordProcessor.isMixAdEnabled()) {
            stopAutoPlay();
            LogUtil.i(TAG, "service parameters mix ad not auto display");
            return;
        }

        if (!mAllowAutoPlay) {
            stopAutoPlay();
            LogUtil.i(TAG, "mix news not auto display");
            return;
        }

        if (!mPlayerView.isPlaying() && NetworkUtils.isWifiNetwork(getContext())) {
            TargetManager.Target target = ClassCastUtils.castClass(
                getTag(R.id.ad_video_page_tag), TargetManager.Target.class);
            // Off the main page, play is called at once and the region and resume checks below are
            // skipped.
            if (!TargetManager.getInstance().isMainPage(target)) {
                LogUtil.i(TAG, "autoplay , not main page");
                play(true);
                return;
            }

            // When isChinaRegion() is false, autoplay needs the channel setting
            // feedsVideoAutoPlaySwitch to equal the string "1". Any other value, including null,
            // stops playback.
            if (!Utils.isChinaRegion()) {
                String feedsAutoPlaySwitch = ChannelConfig.getString("feedsVideoAutoPlaySwitch");
                LogUtil.i(TAG, "oversea rom auto play switch : " + feedsAutoPlaySwitch);
                if (!"1".equals(feedsAutoPlaySwitch)) {
                    stopAutoPlay();
                    LogUtil.i(TAG, "oversea rom, not auto display");
                    return;
                }
            }

            // This happens only while NewsStatusManager reports a resumed state; otherwise nothing
            // changes and mIsShow keeps its value.
            if (NewsStatusManager.getInstance().isOnResume()) {
                addToPlayList();
            }
        } else {
            // The player is already playing or not on Wi-Fi. Setting mIsShow makes later play()
            // calls do nothing until something clears it.
            mIsShow = true;
        }
    }

    public final void stopAutoPlay() {
        // mIsShow is set before stop(). stop clears it again only if the player was actually
        // playing, so an idle player ends with mIsShow true.
        mIsShow = true;
        stop();
    }

    public final void addToPlayList() {
        LogUtil.i(TAG, "addAdVideoPlayList ");
        // Outside the full-screen news state, the video is stopped and mIsShow cleared, so a later
        // check can start it. Inside that state, autoplay starts.
        if (!NewsStatusManager.getInstance().isInNewsFullScreen()) {
            stopAutoPlay();
            mIsShow = false;
        } else {
            play(true);
        }
    }

    public void play(boolean isAutoPlay) {
        LogUtil.i(TAG, "play mIsShow: " + mIsShow + " isAuto: " + isAutoPlay);
        // Ignored while mIsShow is true, so repeated show-area updates start and report playback
        // only once until mIsShow is cleared.
        if (!mIsShow) {
            mPlayerView.play(false);
            // Each start through play() begins muted and unchecks the sound toggle.
            setSoundOn(false);
            TargetManager.Target target = ClassCastUtils.castClass(
                getTag(R.id.ad_video_page_tag), TargetManager.Target.class);
            String page = TargetManager.getInstance().getTargetPage(target);
            int index = mIndex == -1 ? 0 : mIndex;
            // The report flag is 0 for autoplay and 1 for a user tap.
            int isUserAction = isAutoPlay ? 0 : 1;
            ReportManager.getInstance().reportPlay(mAdId, mAdSource, isUserAction, index, page);
            mIsShow = true;

            if (!isBarShow()) {
                setIsBarShow(true);
            }
        }
    }

    @Override
    public void pause() {
        LogUtil.i(TAG, "pause mIsShow:" + mIsShow);
        // Only a running player is paused; an idle one leaves mIsShow and the bar flag untouched.
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mIsShow = false;
            if (isBarShow()) {
                setIsBarShow(false);
            }
        }
    }

    @Override
    public void stop() {
        LogUtil.i(TAG, "stop mIsShow:" + mIsShow);
        if (mPlayerView.isPlaying()) {
            mPlayerView.stop();
            mIsShow = false;
            if (isBarShow()) {
                setIsBarShow(false);
            }
        }
    }

    public final void togglePlayback() {
        if (mPlayerView.isPlaying()) {
            pause();
        } else {
            // Clearing mIsShow first makes a tap start playback even when an earlier gate had set
            // it.
            mIsShow = false;
            play(false);
        }
    }

    public final void checkShowArea() {
        // At least half visible runs the autoplay gates. Below that, for example at 49, a running
        // video is stopped and mIsShow cleared, so it can start again when the area reaches 50.
        if (mShowArea >= 50) {
            checkAutoPlay();
        } else {
            if (mPlayerView.isPlaying()) {
                stop();
            }
            mIsShow = false;
        }
    }

    private void onMediaError(MediaPlayerAgent mediaPlayerAgent, int what, int extra,
                                 int remainingFileSize) {
        onVideoEnd(false, false);
    }

    public NativePureVideoView getVideoView() {
        return mPlayerView;
    }

    public void onPause() {
        LogUtil.d(TAG, "onPause");
        pause();
    }

    public void onResume() {
        LogUtil.d(TAG, "onResume");
        // Replays the last known area so the autoplay decision is made again after resuming.
        onUpdateShowArea(mShowArea);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow adVideo");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // super first detaches the ViewShowCallback; playback then stops once the card leaves the
        // window.
        stopPlayer();
        LogUtil.i(TAG, "onDetachedFromWindow adVideo");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPlayerView != null) {
            // Width fixes height at 9/16: a 1080 px width gives 607.5, which the cast truncates to
            // 607 px. The player view's ratio is kept at 16:9 to match.
            mPlayerView.setRatio(16 / 9f);
        }
        int measuredHeight = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * 9.0f / 16.0f);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }

    public void stopPlayer() {
        stop();
    }

    @Override
    public void onUpdateShowArea(int showArea) {
        // mShowArea is stored only while mRatio is exactly 0 or 1; for any other value the check
        // reruns on the previous area. mRatio starts at 0, and onSlideIn sets it to 1.
        if (mRatio == 0 || mRatio == 1) {
            mShowArea = showArea;
        }
        LogUtil.i(TAG, "onUpdateShowArea: " + showArea);
        checkShowArea();
    }

    public void onSlideIn() {
        LogUtil.d(TAG, "onSlideIn");
        mRatio = 1;
    }

    public void setVideoFileSize(long fileSize) {
        // A positive size shows the formatted size in the traffic tip, zero shows a generic
        // data-use tip, and a negative size hides both the tip and the mask.
        if (fileSize > 0) {
            mMaskView.setVisibility(View.VISIBLE);
            String size = ActivityHelper.formatSize(fileSize);
            String videoSizeMsg =
                getContext().getResources().getString(R.string.tips_trafficconsumption, size);
            mVideoSizeText.setText(videoSizeMsg);
            mVideoSizeText.setVisibility(View.VISIBLE);
        } else if (fileSize == 0) {
            mMaskView.setVisibility(View.VISIBLE);
            String videoSizeMsg = getContext().getResources().getString(R.string.tips_datause);
            mVideoSizeText.setText(videoSizeMsg);
            mVideoSizeText.setVisibility(View.VISIBLE);
        } else {
            hideVideoInfo();
        }

    }

    public void hideVideoInfo() {
        mVideoSizeText.setVisibility(View.GONE);
        mMaskView.setVisibility(View.GONE);
    }

    public void setSoundOn(boolean isChecked) {
        // Keeps the checkbox in step with the player's sound state, whether the call comes from
        // code or from the checkbox listener.
        mSoundCheckBox.setChecked(isChecked);
        if (isChecked) {
            mPlayerView.unmuteSound();
        } else {
            mPlayerView.muteSound();
        }
    }

    public void setVideoInfo(int index, String id, String source) {
        this.mIndex = index;
        this.mAdId = id;
        this.mAdSource = source;
    }

    public void setMixPpsVideo(boolean mixPps) {
        this.mMixPps = mixPps;
        // The play button is resized to ui_32_dp on every call, whatever the value of mixPps.
        setVideoTagSize(mPlayButton);
        // Non-mixed ads pick the shade from the current player state, matching onMediaStart and
        // onVideoEnd.
        mBottomLayout.setBackgroundResource(mixPps ? R.drawable.bg_mix_title_bottom
            : (mPlayerView.isPlaying() ? R.drawable.hiad_bg_video_bottom_shade_rec : R.drawable.hiad_bg_video_bottom_shade));
    }

    private void setVideoTagSize(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int videoTagWidthHeight = R.dimen.ui_32_dp;
        // getDimensionPixelOffset truncates to whole pixels. Width and height use the same
        // dimension, which gives a square icon.
        params.width = HiBoardAppUtils.getInstance().getAppContext().getResources().getDimensionPixelOffset(videoTagWidthHeight);
        params.height = HiBoardAppUtils.getInstance().getAppContext().getResources().getDimensionPixelOffset(videoTagWidthHeight);
        imageView.setLayoutParams(params);
    }
}
