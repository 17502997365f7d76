/*
 * Shows a cover view over a news item's video and plays that video in a texture view, using the
 * player from PlayerManager, once the card is at least half on screen on Wi-Fi. initViews has to
 * run first: it creates the loop handler, finds the cover and container views and registers this
 * view for show-area updates. setNewsModel has to come before any show-area update, because that
 * path reads the model. Each show-area update goes to updatePlayState, which either stops or goes
 * through the autoPlayIfWifi checks to startPlayback. Once playing, PlayHandler checks every 200
 * ms and seeks back to the start after four seconds, so the preview loops. After
 * bindPlayerListener, player events hide or show the cover and refit the texture view to the
 * video's aspect ratio.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.AppStateUtil;
import com.huawei.intelligent.component.contentservice.PlayerEventListener;
import com.huawei.intelligent.component.contentservice.PlayerManager;
import com.huawei.intelligent.component.contentservice.VideoPlayer;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.monitor.listener.ViewShowAreaListener;

import java.lang.ref.WeakReference;
import unnamed.LogPairFormatter;


public class SmallVideoVideoView extends MainVidioView implements ViewShowAreaListener {
    /**
     * Interval in milliseconds between loop checks; startPlayback and each handled tick reschedule
     * with it.
     */
    private static final int DELAY_TIME = 200;

    /**
     * Message code for the loop tick; sendDelayedMessage removes any pending one before posting,
     * so at most one tick is queued.
     */
    private static final int DELAY_UPDATE = 8224;

    /**
     * This view's own record that it started the player; pause and stop call the player only while
     * it is true.
     */
    public boolean isPlaying;

    /**
     * Created in initViews; while null, sendDelayedMessage and removeDelayedMessage do nothing.
     */
    public Handler handler;

    /**
     * Last show-area value from onUpdateShowArea; updatePlayState plays at 50 or more and stops
     * below that.
     */
    public int showAreaPercent;

    /**
     * When true while playing, a show-area update pauses playback instead of re-checking the play
     * conditions.
     */
    public boolean resumeOnShow;

    /**
     * Ratio weights read from layout attributes; -1 means unset, and onMeasure applies a ratio
     * only when both are positive.
     */
    public int widthWeight = -1;

    public int heightWeight = -1;

    /**
     * onUpdateShowArea records a new show area only while this is exactly 0 or 1.
     */
    public volatile float mContainerAlpha;

    public VideoPlayer player = PlayerManager.getVideoPlayer();

    /**
     * Cover drawn while no video frame is showing; setCoverViewVisible pairs its visibility with
     * the container's alpha.
     */
    public View coverView;

    public NewsModel newsModel;

    public RelativeLayout containerLayout;

    public TextureView textureView;

    /**
     * Holds the view through a weak reference, so queued ticks do not keep a detached view alive.
     */
    public static final class PlayHandler extends Handler {
        public WeakReference<SmallVideoVideoView> viewRef;

        public PlayHandler(SmallVideoVideoView activity) {
            viewRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SmallVideoVideoView view = viewRef.get();
            // The loop ends without rescheduling when the view is gone or the player has stopped,
            // so stop does not need to cancel it.
            if (view == null) {
                return;
            }

            VideoPlayer videoPlayer = view.player;
            if (!videoPlayer.isPlaying()) {
                return;
            }

            // Loop the preview back to the start once it has played four seconds
            int currentPosition = videoPlayer.getCurrentPosition();
            if (currentPosition >= 4000) {
                // For example, a position of 4012 ms jumps back to 1 ms, and the next tick comes
                // 200 ms later.
                videoPlayer.seekTo(1);
            }

            view.sendDelayedMessage(DELAY_TIME);
        }
    }

    /**
     * Receives events only after bindPlayerListener registers it with the player.
     */
    public PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onVideoSizeChanged(int vwidth, int vheight) {
            LogPairFormatter.b("size -> width = ", vwidth, ", height = ", vheight, "SmallVideoVideoView");

            if (textureView == null) {
                return;
            }

            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            if (!(params instanceof RelativeLayout.LayoutParams)) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            int layoutWidth = containerLayout.getWidth();
            int layoutHeight = containerLayout.getHeight();
            // A container that has not been laid out reports zero size; returning here keeps the
            // ratio maths from dividing by zero.
            if (layoutWidth <= 0 || layoutHeight <= 0 || layoutParams == null) {
                return;
            }

            // Fit the video inside the container while keeping its aspect ratio
            if (Float.compare((float) vheight / layoutHeight, (float) vwidth / layoutWidth) > 0) {
                layoutParams.height = layoutHeight;
                layoutParams.width = Math.round(layoutHeight * (float) vwidth / vheight);
            } else {
                layoutParams.width = layoutWidth;
                layoutParams.height = Math.round(layoutWidth * (float) vheight / vwidth);
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(layoutParams);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public boolean onError(int what, int extra) {
            LogUtil.e("SmallVideoVideoView", "error -> what = " + what + ", extra = " + extra);

            // Brings the cover back so a failed video leaves the static picture on screen.
            setPicVisible(true);

            return false;
        }

        @Override
        public void onReset() {
            LogUtil.i("SmallVideoVideoView", "reset");
            // The container is at alpha 0 only while the cover is shown, so a reset makes the
            // container visible again.
            if (Float.compare(containerLayout.getAlpha(), 0F) == 0) {
                setContainerLayoutAlpha(1F);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onRenderStart() {
            // The first rendered frame hides the cover, and setCoverViewVisible also raises the
            // container's alpha to 1.
            setPicVisible(false);
        }
    };

    /**
     * Built without attributes, the weights stay -1 and onMeasure does not force a ratio.
     */
    public SmallVideoVideoView(Context context) {
        super(context);
    }

    public SmallVideoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SmallVideoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        // The current weights serve as defaults for missing attributes; recycle releases the
        // TypedArray once the values are read.
        TypedArray ratioImageView = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        widthWeight = ratioImageView.getInt(R.styleable.RatioImageView_widthWeight, widthWeight);
        heightWeight = ratioImageView.getInt(R.styleable.RatioImageView_heightWeight, heightWeight);
        ratioImageView.recycle();
    }

    private void setContainerLayoutAlpha(float f) {
        if (containerLayout != null) {
            containerLayout.setAlpha(f);
        }
    }

    /**
     * Visible cover means container alpha 0, and anything else means alpha 1; before initViews
     * finds the cover, nothing changes.
     */
    private void setCoverViewVisible(int visible) {
        if (coverView != null) {
            coverView.setVisibility(visible);
            setContainerLayoutAlpha(visible == View.VISIBLE ? 0F : 1F);
        }
    }

    @Override
    public void pause() {
        LogUtil.i("SmallVideoVideoView", "pause");
        // The cover is shown and the loop tick cancelled even when this view was not playing.
        if (isPlaying) {
            player.pause();
            isPlaying = false;
        }

        setPicVisible(true);
        removeDelayedMessage();
    }

    @Override
    public void stop() {
        LogUtil.i("SmallVideoVideoView", "stop");
        // Unlike pause, the pending tick is not removed here; it ends on its own once the player
        // reports it is not playing.
        if (isPlaying) {
            player.stop();
            isPlaying = false;
        }

        setPicVisible(true);
    }

    public final void autoPlayIfWifi() {
        // Each failed check returns without stopping playback already in progress; only
        // updatePlayState's stop branch ends it.
        if (!NetworkUtils.isWifiNetwork(getContext())) {
            return;
        }

        if (!Utils.isChinaRegion()) {
            LogUtil.i("SmallVideoVideoView", "oversea rom, not auto display");
            return;
        }

        View view = ActivityHelper.findMainView(this);
        if (view == null) {
            LogUtil.i("SmallVideoVideoView", "mainView is null or pause, not auto play");
            return;
        }

        if (NewsStatusManager.getInstance().isOnResume() && NewsStatusManager.getInstance().isInNewsFullScreen()) {
            startPlayback(true);
        }
    }

    /**
     * Has to run before any playback, because startPlayback and PlayHandler depend on the handler
     * and container set here.
     */
    public void initViews() {
        handler = new PlayHandler(this);
        coverView = this.findViewById(R.id.content_layout);
        containerLayout = this.findViewById(R.id.container_layout);
        setPicVisible(true);
        setViewShowAreaListener(this);
        // Clips this view to rounded corners using the radius_m dimension.
        ViewUtils.setClipViewCornerRadius(this, getContext().getResources().getDimensionPixelSize(R.dimen.radius_m));
    }

    public void setNewsModel(NewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public void startPlayback(boolean resumeOnShow) {
        // Does nothing in the background, while already playing, or when no player process is
        // found (its pid is 0 or less).
        if (!AppStateUtil.isInForeground()) {
            return;
        }
        if (!isPlaying) {
            int contentPid = Utils.getProcessPid(getContext(), HiBoardConstants.PLAYER_PROCESS_NAME);
            if (contentPid <= 0) {
                return;
            }
            // A prepared player just resumes into its existing texture view. Otherwise the player
            // is reset, given the model's URL and a new texture view, and that view replaces the
            // container's children.
            if (player.isPrepared()) {
                player.resume();
            } else {
                player.reset();
                // newsModel has to be set by now, since it is read without a null check.
                player.setVideoPath(newsModel.getVideoUrl(), true);
                player.initTextureView(getContext());
                textureView = player.getTextureView();
                // Starts as MATCH_PARENT and centred; onVideoSizeChanged later resizes it to the
                // video's aspect ratio.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerLayout.removeAllViews();
                containerLayout.addView(textureView, layoutParams);
            }

            // The flag is set and the loop started for both the resume and the fresh-start paths.
            isPlaying = true;
            sendDelayedMessage(DELAY_TIME);
        }
    }

    public void setPicVisible(boolean visible) {
        if (visible) {
            setCoverViewVisible(View.VISIBLE);
        } else {
            setCoverViewVisible(View.INVISIBLE);
        }
    }

    public final void removeDelayedMessage() {
        if (handler != null) {
            handler.removeMessages(DELAY_UPDATE);
        }
    }

    public final void updatePlayState() {
        // For example, 49 percent visible stops playback, while 50 percent goes through the Wi-Fi
        // and status checks.
        if (showAreaPercent >= 50) {
            autoPlayIfWifi();
        } else {
            stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i("SmallVideoVideoView", "onAttachedToWindow");
        AppStateUtil.isInForeground();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i("SmallVideoVideoView", "onDetachedFromWindow");
        // Stops playback on detach only while the app is in the foreground.
        if (!AppStateUtil.isInForeground()) {
            return;
        }
        stop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: weights 16:9 and a width of 1080 give 1080*9/16 = 607, with integer division
        // dropping the .5.
        if (heightWeight > 0 && widthWeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * heightWeight / widthWeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onUpdateShowArea(int showArea) {
        if (!AppStateUtil.isInForeground()) {
            return;
        }

        if (mContainerAlpha == 0.0f || mContainerAlpha == 1.0f) {
            showAreaPercent = showArea;
        }

        // newsModel has to be set before the first show-area update, because it is read here
        // without a null check.
        if (TextUtils.isEmpty(newsModel.getVideoUrl())) {
            LogUtil.w("SmallVideoVideoView", "videoUrl is empty");
            return;
        }

        // With resumeOnShow false, every update goes to updatePlayState.
        if (resumeOnShow && isPlaying) {
            pause();
        } else {
            updatePlayState();
        }
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoEnd(boolean isPause, boolean isComplete) {
        LogUtil.i("SmallVideoVideoView", "onVideoEnd -> isPause = " + isPause + ", isComplete = " + isComplete);
    }

    @Override
    public void onProgress(int currentTime, int totalTime) {
        super.onProgress(currentTime, totalTime);
    }

    public void bindPlayerListener() {
        player.setPlayerEventListener(playerListener);
    }

    /**
     * Replacing rather than adding the message keeps the loop at a single pending tick.
     */
    public final void sendDelayedMessage(int delay) {
        if (handler != null) {
            handler.removeMessages(DELAY_UPDATE);
            handler.sendEmptyMessageDelayed(DELAY_UPDATE, delay);
        }
    }
}
