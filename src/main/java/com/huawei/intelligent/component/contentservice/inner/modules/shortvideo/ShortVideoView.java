/*
 * Shows one short-video card: a cover image, a texture surface for the video, a loading animation,
 * a play button and top and bottom toolbars, and switches their visibility in response to gestures
 * and playback status codes. Status codes enter through refreshUi, which passes them to
 * ViewUtils.runOnUiThread and then dispatches them in applyStatus or handleRefresh to helpers that
 * show or hide views. Most of those helpers end with updateBackground, so the mask tint follows
 * whichever overlay is visible. Timed hiding works by posting numbered messages to the Handler
 * that the attached ShortVideoCallback supplies, and every timer helper does nothing while no
 * callback is set. Seeks and play/pause go straight to the PlaybackManager singleton, and no
 * control reacts to taps until bindData or bindListeners has run.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.DarkModeUtil;
import com.huawei.intelligent.component.contentservice.ShortVideoCallback;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoCoverView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view.BaseVideoView;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Locale;

import unnamed.LogFormatter;
import unnamed.BooleanTagLogger;

public final class ShortVideoView extends BaseVideoView {
    /**
     * Delay in milliseconds passed to postDelayed before applyTextureLayout installs the computed
     * texture size.
     */
    private static final int ADJUST_TEXTURE_END = 10;
    /**
     * Delay in milliseconds before message 108 is posted after the play/pause switch animation
     * starts; applyStatus treats 108 as the cue to bring the play button back.
     */
    private static final int PLAY_ANIMATION_DELAY_MILLIS = 330;

    public Context context;

    /**
     * Mask colour used by updateBackground when no overlay is visible.
     */
    public int transparentColor;

    /**
     * Mask colour used by updateBackground while any overlay (error text, loading, switch
     * animation, play button, bottom toolbar or a gesture adjustment) is visible.
     */
    public int clickedColor;

    public TextView topTitle;

    public RelativeLayout topToolBar;

    public RelativeLayout bottomToolBar;

    public ImageView playButton;

    public ImageView switchAnimator;

    public View maskView;

    public TextView currentDuration;

    public SeekBar seekBar;

    public TextView totalDuration;

    public ImageView moreButton;

    public ImageView shareButton;

    public ImageView fullScreenButton;

    public ImageView muteButton;

    /**
     * A value of 1 makes onMeasure force a 16:9 height; any other value passes the parent's height
     * spec through unchanged. initView sets it to 1 and setCurrentDirection changes it.
     */
    public int direction;

    public ShortVideoFullActionView fullAction;

    public ImageView backButton;

    public ImageView initMuteButton;

    /**
     * Set true by showStoppedState and false by showPlayingState. While it is true, the end of a
     * seek shows the play button again, and canShowPlayButton allows the button in full-action
     * mode.
     */
    public boolean manualPause = false;

    /**
     * Armed by onPlayClick. showPlayingState and showStoppedState play the switch animation only
     * while it is true, and playSwitchAnimation and showLoadingView clear it.
     */
    public boolean showAnimation = false;

    /**
     * True between a call to showControls and the next call to resetLoadingState, so it records
     * whether the loading animation should be on screen. The gesture callbacks read it to restore
     * that animation after a drag.
     */
    public boolean controlsShowing;

    /**
     * 是否点击了初始静音按钮
     */
    public boolean initialMuteClicked;

    /**
     * Supplies the main Handler used for every timer message and receives click and volume
     * callbacks. While it is null, timers and click forwarding silently do nothing. hideAllViews,
     * resetToCover and stopAndHide clear it.
     */
    public ShortVideoCallback controller;

    public ShortVideoView(Context context) {
        this(context, null);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here. initView runs after the base constructor, so the
     * inherited view fields are filled only from this point on.
     */
    public ShortVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and looks up every child, including the fields inherited
     * from BaseVideoView (cover, container, placeholder, error text, loading view, title container
     * and progress bar). Setting direction to 1 means the view measures at 16:9 by default.
     */
    public void initView(Context ctx) {
        this.context = ctx;
        clickedColor = context.getColor(R.color.short_video_clicked_color);
        transparentColor = context.getColor(R.color.transparent);
        direction = 1;
        View.inflate(context, R.layout.short_video_view_layout, this);
        coverView = findViewById(R.id.video_cover);
        coverView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        maskView = findViewById(R.id.maskcontrol_view);
        containerLayout = findViewById(R.id.texture_view_container);
        containerLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        placeholderView = findViewById(R.id.surface_view_mask);
        titleView = findViewById(R.id.network_err_text);
        switchAnimator = findViewById(R.id.short_video_switch_animator);
        topTitle = findViewById(R.id.short_video_top_title);
        loadingView = findViewById(R.id.loading_view);
        // Right-to-left locales get a separate loading animation asset.
        if (LanguageUtil.isRtl()) {
            loadingView.setAnimation("short_video_loading_image.json");
        } else {
            loadingView.setAnimation("short_video_loading.json");
        }
        playButton = findViewById(R.id.short_video_play);
        backButton = findViewById(R.id.short_video_back);
        shareButton = findViewById(R.id.short_video_share);
        shareButton.getDrawable().setTint(this.context.getColor(R.color.white));
        moreButton = findViewById(R.id.short_video_more);
        moreButton.getDrawable().setTint(this.context.getColor(R.color.white));

        errorContainer = findViewById(R.id.rl_short_video_title);
        errorView = findViewById(R.id.tv_short_video_title);
        currentDuration = findViewById(R.id.short_video_current_duration);
        totalDuration = findViewById(R.id.short_video_total_duration);

        seekBar = findViewById(R.id.short_video_seek_bar);
        fullScreenButton = findViewById(R.id.short_video_full_screen);
        muteButton = findViewById(R.id.short_video_mute);
        initMuteButton = findViewById(R.id.short_video_initial_mute);
        topToolBar = findViewById(R.id.short_video_top_toolbar);
        bottomToolBar = findViewById(R.id.short_video_bottom_toolbar);
        progressBar = findViewById(R.id.short_video_bottom_progress);
        fullAction = findViewById(R.id.full_oper);
        // Hands the network-error text view to the gesture overlay, then raises the overlay above
        // its siblings in drawing order.
        fullAction.setNetErrorView(titleView);
        fullAction.bringToFront();
        mirrorBackForRtl();
    }

    /**
     * Wires every click, seek-bar, touch and gesture listener in one place. The setters replace
     * existing listeners, so calling this again rebinds the same handlers instead of stacking
     * them.
     */
    public final void bindListeners(
        NewsModel newsModel) {
        fullScreenButton.setOnClickListener(v -> onFullScreenClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
        moreButton.setOnClickListener(v -> onMoreClick(v));
        bindSeekBarListener();
        bindTextureListeners();
        bindFullActionListener();
        bindCoverClick();
        bindPlayClick();
    }

    /**
     * After wiring the listeners, starts in the collapsed state: bottom toolbar hidden and the
     * thin progress bar shown at 0.
     */
    public void bindData(NewsModel newsModel) {
        bindListeners(newsModel);
        bottomToolBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    /**
     * Clickability is set explicitly because hideAllViews turns it off; a card that was hidden
     * becomes tappable again only through this method.
     */
    public final void bindPlayClick() {
        playButton.setClickable(true);
        playButton.setOnClickListener(v -> onPlayClick(v));
    }

    /**
     * Process Widget In Play Window
     */
    public void processWidgetInPlayWindow(boolean byClick) {
        LogUtil.i("ShortVideoView", "processWidgetInPlayWindow start");
        showAnimation = false;
        onStatusChanged(108);
        // The top toolbar is requested only in full-action mode, because isFullActionShowing is
        // passed as the full flag.
        if (isShowControlBar(isFullActionShowing(), byClick)) {
            onActionRequested(100);
            sendDelayedMessage(101, 5000L);
            LogUtil.i("ShortVideoView", "processWidgetInPlayWindow end in click status");
            return;
        }
        onStatusChanged(101);
    }

    /**
     * The touch handler always returns false, so the container's click listener still fires after
     * the overlay has seen the event.
     */
    public final void bindTextureListeners() {
        containerLayout.setOnTouchListener((v, event) -> onTouch(v, event));
        containerLayout.setOnClickListener(v -> onContainerClick(v));
    }

    public final void bindFullActionListener() {
        // Callbacks from the gesture overlay for seeking, brightness or volume adjustment and
        // taps. They keep the toolbars on screen during a gesture and restart the 5000 ms hide
        // timer when it ends.
        fullAction.setShortVideoFullActionListener(new ShortVideoFullActionView.ShortVideoFullActionListener() {
            @Override
            public void onTapEnd() {
                LogUtil.i("ShortVideoView", "mFullOper click start");
                processWidgetInPlayWindow(true);
            }

            @Override
            public void onSeekStart() {
                LogUtil.i("ShortVideoView", "mFullOper startAdjustProgress start");
                // Cancels both hide timers so the toolbars cannot disappear in the middle of a
                // drag.
                removeHideMessages();
                // Hides the loading animation for the duration of the drag. The flag is set back
                // to true after resetLoadingState clears it, so onSeekPreview and onGestureReset
                // know to restore the animation afterwards.
                if (controlsShowing) {
                    resetLoadingState();
                    controlsShowing = true;
                }
                // With hasInitMute false, the play button is always hidden here and the top
                // toolbar is shown.
                showToolbars(true, false);
            }

            @Override
            public void onSeekPreview(int adjustedPositon) {
                LogFormatter.info("mFullOper effectProgress start, adjustedPositon:", adjustedPositon,
                    "ShortVideoView");
                // Updates both progress indicators and the time label, then seeks immediately. The
                // seek bar path, by contrast, seeks only when the finger lifts.
                seekBar.setProgress(adjustedPositon);
                progressBar.setProgress(adjustedPositon);
                currentDuration.setText(Utils.formatTime(adjustedPositon));
                PlaybackManager.getInstance().seekTo(adjustedPositon);
                fullAction.resetGesture();
                // A user-paused video gets its play button back. Otherwise the loading animation
                // is restored if it was showing before the drag.
                if (manualPause) {
                    playButton.setVisibility(View.VISIBLE);
                } else if (controlsShowing) {
                    showControls();
                }
                sendDelayedMessage(101, 5000L);
            }

            @Override
            public void onAdjustStart() {
                LogUtil.i("ShortVideoView", "beginBrightnessOrSoundEvent");
                removeHideMessages();
                if (controlsShowing) {
                    resetLoadingState();
                    controlsShowing = true;
                }
                showToolbars(true, false);
            }

            @Override
            public void onGestureReset() {
                LogUtil.i("ShortVideoView", "overBrightnessOrSoundEvent");
                // Restores the loading animation if it was active, then collapses to the thin
                // progress bar only.
                if (controlsShowing) {
                    showControls();
                }
                showProgressOnly();
            }

            @Override
            public void onProgressChanged(int selectedTime) {
                // Only the seek bar is updated here; its own listener then refreshes the time
                // label and the overlay's selected time.
                seekBar.setProgress(selectedTime);
            }

            @Override
            public void onVolumeChanged(int volume) {
                LogFormatter.info("overSoundChangeEvent sound = ", volume, "ShortVideoView");
                // Volume changes are dropped while no controller is attached.
                if (controller == null) {
                    return;
                }
                controller.setSoundChange(volume);
            }
        });
    }

    public final void bindSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic setProgress calls, such as those from updateProgress
                // and the overlay callbacks, so the label and the overlay always follow the bar.
                currentDuration.setText(Utils.formatTime(progress));
                fullAction.updateSelectedTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handleTouchStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i("ShortVideoView", "onStopTrackingTouch start");
                // Message 101 is always rescheduled, but 102 only outside full-action mode,
                // matching the cancellation in handleTouchStart.
                sendDelayedMessage(101, 5000L);
                if (!isFullActionShowing()) {
                    sendDelayedMessage(102, 5000L);
                }
                // The seek is applied only on release, using the bar's final position.
                PlaybackManager.getInstance().seekTo(seekBar.getProgress());
                progressBar.setProgress(seekBar.getProgress());
                fullAction.resetGesture();
                if (manualPause) {
                    playButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void bindCoverClick() {
        coverView.setOnClickListener(v -> onCoverClick(v));
    }

    /**
     * Cancels the 101 timer. Outside full-action mode it also cancels 102 and stops there. In
     * full-action mode it hides the play button and the loading animation and shows the overlay's
     * time views. Nothing happens without a controller and its handler.
     */
    public final void handleTouchStart() {
        if (controller == null) {
            return;
        }
        Handler handler = controller.getMainHandler();
        if (handler == null) {
            return;
        }
        LogUtil.i("ShortVideoView", "onStartTrackingTouch start");
        handler.removeMessages(101);
        if (!isFullActionShowing()) {
            handler.removeMessages(102);
            return;
        }
        playButton.setVisibility(View.GONE);
        resetLoadingState();
        fullAction.showTimeViews();
    }

    /**
     * The first tap on the cover permanently hides the initial mute button and records
     * initialMuteClicked. While the cover is visible, a tap only lightens the title. Once playback
     * has uncovered the video, a tap toggles the toolbars, but only outside full-action mode; in
     * full-action mode the container click handles toggling.
     */
    private void onCoverClick(View view) {
        if (controller == null) {
            return;
        }
        initMuteButton.setVisibility(View.GONE);
        initialMuteClicked = true;
        if (coverView.getVisibility() == View.VISIBLE) {
            controller.setCurVideoTitleToLight();
            return;
        }
        if (!isFullActionShowing()) {
            controller.setCurVideoTitleToLight();
            processWidgetInPlayWindow(true);
        }
    }

    private void onMoreClick(View view) {
        if (null != controller) {
            controller.moreImageClick();
        }
    }

    private void onShareClick(View view) {
        if (null != controller) {
            controller.shareImageClick();
        }
    }

    /**
     * Toggles playback and arms showAnimation, so the next playing or stopped state plays the
     * switch animation. The 101 timer is cancelled and reposted for 5000 ms, and outside
     * full-action mode the same is done for 102.
     */
    private void onPlayClick(View view) {
        showAnimation = true;
        PlaybackManager.getInstance().togglePlayPause();
        onStatusChanged(101);
        sendDelayedMessage(101, 5000L);
        if (!isFullActionShowing()) {
            onStatusChanged(102);
            sendDelayedMessage(102, 5000L);
        }
    }

    private void onBackClick(View view) {
        if (null != controller) {
            controller.backClick(this);
        }
    }

    private void onFullScreenClick(View view) {
        if (null != controller) {
            controller.fullScreenClick(this);
        }
    }

    /**
     * Touches reach the overlay only when it is visible. Returning false leaves the event
     * unconsumed, so the click listener still runs.
     */
    private boolean onTouch(View view, MotionEvent event) {
        if (!isFullActionShowing()) {
            return false;
        }
        fullAction.handleTouchEvent(event);
        return false;
    }

    /**
     * Toggles the toolbars only in full-action mode; outside it, onCoverClick does the toggling.
     */
    private void onContainerClick(View view) {
        if (controller == null) {
            return;
        }
        controller.setCurVideoTitleToLight();
        if (isFullActionShowing()) {
            processWidgetInPlayWindow(true);
        }
    }

    /**
     * Serves as the full-action-mode test throughout the class. It is null-safe, and it becomes
     * true only after adjustToLargeLayout makes the overlay visible.
     */
    public boolean isFullActionShowing() {
        return fullAction != null && fullAction.getVisibility() == View.VISIBLE;
    }

    /**
     * show Controls
     */
    public void showControls() {
        controlsShowing = true;
        if (isFullActionShowing() && fullAction.isInAdjusting()) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        updateBackground();
    }

    /**
     * resetLoadingState
     */
    public void resetLoadingState() {
        controlsShowing = false;
        loadingView.setVisibility(View.GONE);
        loadingView.cancelAnimation();
        updateBackground();
    }

    /**
     * Does nothing until initView has set the mask and context. Example: with only the bottom
     * toolbar visible, the mask gets clickedColor; once hideToolbars hides it and the other
     * overlays are gone, the mask turns transparent.
     */
    public void updateBackground() {
        if (maskView != null && context != null) {
            if (anyVisible(titleView, loadingView, switchAnimator, playButton, bottomToolBar)
                || (fullAction != null && fullAction.isInAdjusting())) {
                maskView.setBackgroundColor(clickedColor);
            } else {
                maskView.setBackgroundColor(transparentColor);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (direction == 1) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 9.0F / 16.0F),
                    MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public RelativeLayout getTextureViewContainer() {
        return containerLayout;
    }

    /**
     * The play button appears only when the loading view is GONE and hasInitMute is true. With
     * full true the top toolbar is shown and the title is left alone. Otherwise the title
     * container is shown (only outside full-action mode) and the top toolbar is hidden.
     */
    public final void showToolbars(boolean full, boolean hasInitMute) {
        if (loadingView.getVisibility() == GONE && hasInitMute) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        bottomToolBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
        updateBackground();
        if (full) {
            topToolBar.setVisibility(View.VISIBLE);
            return;
        }
        setVideoTitleVisibility(View.VISIBLE);
        topToolBar.setVisibility(View.GONE);
    }

    /**
     * Shows the toolbars when they are hidden, otherwise hides them.
     *
     * @return true if the toolbars were shown
     */
    public final boolean isShowControlBar(boolean full, boolean hasInitMute) {
        if (bottomToolBar.getVisibility() == View.VISIBLE) {
            hideToolbars();
            if (controller != null) {
                controller.setCurVideoTitleToGrey();
            }
            return false;
        }
        showToolbars(full, hasInitMute);
        return true;
    }

    /**
     * The placeholder stays visible while the loading animation is visible, and is hidden only
     * when loading is GONE.
     */
    public final void hideToolbars() {
        playButton.setVisibility(View.GONE);
        clearImage(switchAnimator);
        bottomToolBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        setVideoTitleVisibility(View.GONE);
        if (loadingView.getVisibility() == GONE) {
            placeholderView.setVisibility(View.GONE);
        }
        topToolBar.setVisibility(View.GONE);
        updateBackground();
    }

    /**
     * Shows the full toolbar set without the play button and starts a single 5000 ms 101 timer.
     */
    public void showToolbarsWithTimer() {
        showToolbars(true, false);
        restartHideTimer();
    }

    /**
     * Cancels any pending 101 before posting, so exactly one hide timer is outstanding.
     */
    public void restartHideTimer() {
        onStatusChanged(101);
        sendDelayedMessage(101, 5000L);
    }

    /**
     * Compact sizing: 40 dp controls, 12 sp time text and the small seek thumb. Hiding the overlay
     * at the end makes isFullActionShowing false, which moves every gesture and timer decision in
     * this class onto its non-full branch.
     */
    public void adjustToSmallLayout() {
        // adjust Small Layout
        ViewGroup.LayoutParams layoutParams = playButton.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        playButton.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams switchAnimatorParams = switchAnimator.getLayoutParams();
        switchAnimatorParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        switchAnimatorParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        switchAnimator.setLayoutParams(switchAnimatorParams);

        ViewGroup.LayoutParams loadingViewParams = loadingView.getLayoutParams();
        loadingViewParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        loadingViewParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        loadingView.setLayoutParams(loadingViewParams);

        ViewGroup.LayoutParams muteButtonParams = muteButton.getLayoutParams();
        muteButtonParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        muteButtonParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        // Margins are changed only when the parent's params support them; width and height are
        // applied either way.
        if (muteButtonParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) muteButtonParams).setMarginStart(
                getResources().getDimensionPixelOffset(R.dimen.ui_6_dp));
            ((ViewGroup.MarginLayoutParams) muteButtonParams).setMarginEnd(
                getResources().getDimensionPixelOffset(R.dimen.ui_0_dp));
        }
        muteButton.setLayoutParams(muteButtonParams);

        ViewGroup.LayoutParams fullScreenButtonParams = fullScreenButton.getLayoutParams();
        fullScreenButtonParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        fullScreenButtonParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_40_dp);
        if (fullScreenButtonParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) fullScreenButtonParams).setMarginStart(
                getResources().getDimensionPixelOffset(R.dimen.ui_0_dp));
            ((ViewGroup.MarginLayoutParams) fullScreenButtonParams).setMarginEnd(
                getResources().getDimensionPixelOffset(R.dimen.ui_6_dp));
        }
        fullScreenButton.setLayoutParams(fullScreenButtonParams);

        ViewGroup.LayoutParams bottomToolBarParams = bottomToolBar.getLayoutParams();
        if (bottomToolBarParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bottomToolBarParams).setMargins(0, 0, 0,
                getResources().getDimensionPixelOffset(R.dimen.ui_6_dp));
        }
        bottomToolBar.setLayoutParams(bottomToolBarParams);
        bottomToolBar.setPadding(0, 0, 0, 0);
        seekBar.setThumb(getResources().getDrawable(R.drawable.short_video_seek_bar_thumb, null));
        seekBar.setPaddingRelative(
            getResources().getDimensionPixelOffset(R.dimen.ui_8_dp), 0,
            getResources().getDimensionPixelOffset(R.dimen.ui_8_dp), 0);
        currentDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        totalDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The title container is shown only when the bottom toolbar is already visible.
        if (bottomToolBar.getVisibility() == View.VISIBLE) {
            errorContainer.setVisibility(View.VISIBLE);
        }
        fullAction.setVisibility(View.GONE);
    }

    /**
     * Full-size sizing: 55 dp play, animator and loading views, 46 dp side buttons and 14 sp time
     * text. Showing the overlay at the end switches the class into full-action mode, and the title
     * container is hidden because setVideoTitleVisibility no longer manages it in that mode.
     */
    public void adjustToLargeLayout() {
        // adjust Large Layout
        ViewGroup.LayoutParams layoutParams = playButton.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        playButton.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams switchAnimatorParams = switchAnimator.getLayoutParams();
        switchAnimatorParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        switchAnimatorParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        switchAnimator.setLayoutParams(switchAnimatorParams);

        ViewGroup.LayoutParams loadingViewParams = loadingView.getLayoutParams();
        loadingViewParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        loadingViewParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_55_dp);
        loadingView.setLayoutParams(loadingViewParams);

        ViewGroup.LayoutParams muteButtonParams = muteButton.getLayoutParams();
        muteButtonParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_46_dp);
        muteButtonParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_46_dp);
        if (muteButtonParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) muteButtonParams).setMarginStart(
                getResources().getDimensionPixelOffset(R.dimen.ui_11_dp));
            ((ViewGroup.MarginLayoutParams) muteButtonParams).setMarginEnd(
                getResources().getDimensionPixelOffset(R.dimen.ui_11_dp));
        }
        muteButton.setLayoutParams(muteButtonParams);

        ViewGroup.LayoutParams fullScreenButtonParams = fullScreenButton.getLayoutParams();
        fullScreenButtonParams.width = getResources().getDimensionPixelOffset(R.dimen.ui_46_dp);
        fullScreenButtonParams.height = getResources().getDimensionPixelOffset(R.dimen.ui_46_dp);
        if (fullScreenButtonParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) fullScreenButtonParams).setMarginStart(
                getResources().getDimensionPixelOffset(R.dimen.ui_11_dp));
            ((ViewGroup.MarginLayoutParams) fullScreenButtonParams).setMarginEnd(
                getResources().getDimensionPixelOffset(R.dimen.ui_11_dp));
        }
        fullScreenButton.setLayoutParams(fullScreenButtonParams);

        ViewGroup.LayoutParams bottomToolBarParams = bottomToolBar.getLayoutParams();
        if (bottomToolBarParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bottomToolBarParams).setMargins(
                getResources().getDimensionPixelOffset(R.dimen.ui_12_dp), 0,
                getResources().getDimensionPixelOffset(R.dimen.ui_12_dp),
                getResources().getDimensionPixelOffset(R.dimen.ui_14_dp));
        }
        bottomToolBar.setLayoutParams(bottomToolBarParams);
        bottomToolBar.setPadding(
            getResources().getDimensionPixelOffset(R.dimen.ui_12_dp), 0,
            getResources().getDimensionPixelOffset(R.dimen.ui_12_dp), 0);
        topToolBar.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_24_dp), 0,
            getResources().getDimensionPixelOffset(R.dimen.ui_24_dp), 0);
        seekBar.setThumb(getResources().getDrawable(R.drawable.short_video_seek_bar_big_thumb, null));
        seekBar.setPaddingRelative(
            getResources().getDimensionPixelOffset(R.dimen.ui_12_dp), 0,
            getResources().getDimensionPixelOffset(R.dimen.ui_12_dp), 0);
        currentDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        totalDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        errorContainer.setVisibility(View.GONE);
        fullAction.setVisibility(View.VISIBLE);
    }

    /**
     * send Delayed Message
     *
     * @param action action
     * @param mills mills
     */
    public void sendDelayedMessage(int action, long mills) {
        if (controller == null) {
            return;
        }
        Handler handler = controller.getMainHandler();
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(action, mills);
    }

    /**
     * removeHideMessages
     */
    public void removeHideMessages() {
        if (controller == null) {
            return;
        }
        Handler handler = controller.getMainHandler();
        if (handler == null) {
            return;
        }
        handler.removeMessages(101);
        handler.removeMessages(102);
    }

    @Override
    public void onStatusChanged(int action) {
        if (controller == null) {
            return;
        }
        Handler handler = controller.getMainHandler();
        if (handler == null) {
            return;
        }
        handler.removeMessages(action);
    }

    @Override
    public void onActionRequested(int action) {
        if (controller == null) {
            return;
        }
        Handler handler = controller.getMainHandler();
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(action);
    }

    /**
     * The reference is stored before the add, so resizeVideoTextureView and getTextureView see the
     * view even if adding fails. The view fills the container and is centred in it.
     */
    public void addTextureView(TextureView textureView) {
        if (containerLayout == null) {
            LogUtil.w("ShortVideoView", "addTextureView mTextureViewContainer is null");
            return;
        }
        if (textureView == null) {
            LogUtil.w("ShortVideoView", "addTextureView textureView is null");
            return;
        }
        this.textureView = textureView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            containerLayout.addView(textureView, params);
        } catch (IllegalStateException concurrentModificationException) {
            try {
                containerLayout.removeAllViews();
                containerLayout.addView(textureView, params);
            } catch (IllegalStateException | IllegalArgumentException exception) {
                LogUtil.e("ShortVideoView", "addTextureView IllegalStateException");
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e("ShortVideoView", "addTextureView IllegalArgumentException");
        }
    }

    /**
     * Empties the container and drops the reference, so resizeVideoTextureView returns early until
     * a new view is added.
     */
    public void releaseTextureView() {
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        textureView = null;
    }

    /**
     * resize VideoTextureView
     *
     * @param playerVideoWidth playerVideoWidth
     * @param playerVideoHeight playerVideoHeight
     * @param maxTextureWidth maxTextureWidth
     * @param maxTextureHeight maxTextureHeight
     */
    public void resizeVideoTextureView(int playerVideoWidth, int playerVideoHeight, int maxTextureWidth,
        int maxTextureHeight) {
        if (textureView == null) {
            LogUtil.w(
                "ShortVideoView",
                String.format(Locale.ENGLISH, "resizeVideoTextureView mTextureView invalid params %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, maxTextureWidth, maxTextureHeight));
            return;
        }
        if (playerVideoWidth <= 0) {
            LogUtil.w(
                "ShortVideoView",
                String.format(Locale.ENGLISH,
                    "resizeVideoTextureView playerVideoWidth invalid params %d %d %d %d", playerVideoWidth,
                    playerVideoHeight, maxTextureWidth, maxTextureHeight));
            return;
        }
        if (playerVideoHeight <= 0) {
            LogUtil.w(
                "ShortVideoView",
                String.format(Locale.ENGLISH,
                    "resizeVideoTextureView playerVideoHeight invalid params %d %d %d %d", playerVideoWidth,
                    playerVideoHeight, maxTextureWidth, maxTextureHeight));
            return;
        }
        if (maxTextureWidth <= 0) {
            LogUtil.w(
                "ShortVideoView",
                String.format(Locale.ENGLISH,
                    "resizeVideoTextureView maxTextureWidth invalid params %d %d %d %d", playerVideoWidth,
                    playerVideoHeight, maxTextureWidth, maxTextureHeight));
            return;
        }
        if (maxTextureHeight <= 0) {
            LogUtil.w(
                "ShortVideoView",
                String.format(Locale.ENGLISH,
                    "resizeVideoTextureView maxTextureHeight invalid params %d %d %d %d", playerVideoWidth,
                    playerVideoHeight, maxTextureWidth, maxTextureHeight));
            return;
        }
        ViewGroup.LayoutParams textureViewLayoutParam = textureView.getLayoutParams();
        if (textureViewLayoutParam == null) {
            LogUtil.w(
                "ShortVideoView",
                String.format(Locale.ENGLISH, "resizeVideoTextureView invalid layoutParams %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, maxTextureWidth, maxTextureHeight));
            return;
        }
        float videoWidth;
        float videoHeight;
        float maxWidth;
        float maxHeight;
        // Whichever side overflows more relative to its maximum is pinned to that maximum. The
        // locals hold first the aspect ratio and then the scaled length. Example: a 720x1280 video
        // in a 1080x608 box pins the height to 608 and gives a width of 720/1280 * 608 = 342.
        if ((playerVideoHeight / (float) maxTextureHeight) > (playerVideoWidth / (float) maxTextureWidth)) {
            textureViewLayoutParam.height = maxTextureHeight;
            videoWidth = playerVideoWidth / (float) playerVideoHeight;
            videoHeight = videoWidth * maxTextureHeight;
            textureViewLayoutParam.width = (int) videoHeight;
        } else {
            textureViewLayoutParam.width = maxTextureWidth;
            maxWidth = playerVideoHeight / (float) playerVideoWidth;
            maxHeight = maxWidth * maxTextureWidth;
            textureViewLayoutParam.height = (int) maxHeight;
        }
        LogUtil.i("ShortVideoView",
            String.format(Locale.ENGLISH,
                "resizeVideoTextureView width %d height %d", textureViewLayoutParam.width,
                textureViewLayoutParam.height));
        if (textureViewLayoutParam instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) textureViewLayoutParam).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The params object is changed now but installed on the view only after the delay.
        postDelayed(() -> applyTextureLayout(textureViewLayoutParam), ADJUST_TEXTURE_END);
    }

    /**
     * Also paints this view black, so the areas not covered by the resized texture appear black.
     */
    private void applyTextureLayout(ViewGroup.LayoutParams layoutParams) {
        textureView.setLayoutParams(layoutParams);
        textureView.requestLayout();
        setBackgroundColor(context.getColor(R.color.black));
    }

    /**
     * update Progress
     *
     * @param duration duration
     * @param position position
     */
    public void updateProgress(int duration, int position) {
        if (position < 0) {
            return;
        }
        if (position >= 3600000) {
            return;
        }
        if (duration >= 3600000) {
            return;
        }
        if (fullAction.isInAdjusting()) {
            return;
        }
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        PlaybackManager.getInstance().updatePosition(position);
        progressBar.setMax(duration);
        progressBar.setProgress(position);
        currentDuration.setText(Utils.formatTime(position));
        currentDuration.setContentDescription(DarkModeUtil.getTimeDescription(position));
        totalDuration.setText(Utils.formatTime(duration));
        totalDuration.setContentDescription(DarkModeUtil.getTimeDescription(duration));
        fullAction.setVideoDuration(duration);
    }

    /**
     * Clears the controller before resetting, so no further timer messages are posted. The cover
     * is shown but made unclickable, the share listener is removed, and the play button stays
     * unclickable until bindPlayClick runs again.
     */
    public void hideAllViews() {
        // Hide All Views
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        setShortVideoViewController(null);
        resetLoadingState();
        playButton.setImageResource(R.drawable.ic_short_video_play);
        containerLayout.setVisibility(View.GONE);
        bottomToolBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        playButton.setClickable(false);
        coverView.setVisibility(View.VISIBLE);
        coverView.setClickable(false);
        shareButton.setOnClickListener(null);
        setVideoTitleVisibility(View.VISIBLE);
        updateBackground();
    }

    /**
     * Sets the error text, then shows it through the failed-load path.
     */
    public void showNetworkError() {
        titleView.setText(R.string.short_video_err_network);
        showNoInitMuteView();
    }

    public void setSound(int soundChange) {
        if (fullAction != null) {
            fullAction.setSound(soundChange);
        }
    }

    public void setSoundView(int soundChange) {
        if (fullAction != null) {
            fullAction.setSoundView(soundChange);
        }
    }

    /**
     * Shows the title container unconditionally, unlike setVideoTitleVisibility, which is ignored
     * in full-action mode.
     */
    public void setVideoTitle(String videoTitle) {
        errorView.setText(videoTitle);
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored in full-action mode, where the overlay owns the title area.
     */
    public void setVideoTitleVisibility(int visibility) {
        if (!isFullActionShowing()) {
            errorContainer.setVisibility(visibility);
        }
    }

    public void showPlayError() {
        titleView.setText(R.string.short_video_play_error);
        showNoInitMuteView();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public View getSurfaceMask() {
        return placeholderView;
    }

    public int getCurrentDirection() {
        return direction;
    }

    public void setCurrentDirection(int direction) {
        this.direction = direction;
    }

    public VideoCoverView getVideoCover() {
        return coverView;
    }

    public ImageView getMore() {
        return moreButton;
    }

    public ImageView getShare() {
        return shareButton;
    }

    public ImageView getFullScreen() {
        return fullScreenButton;
    }

    public RelativeLayout getTopToolBar() {
        return topToolBar;
    }

    public RelativeLayout getBottomToolBar() {
        return bottomToolBar;
    }

    public ProgressBar getBottomProgress() {
        return progressBar;
    }

    public ImageView getPlay() {
        return playButton;
    }

    public ImageView getMuteButton() {
        return muteButton;
    }

    public ImageView getSwitchAnimator() {
        return switchAnimator;
    }

    public TextView getTopTitle() {
        return topTitle;
    }

    public ImageView getBack() {
        return backButton;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setManualPause(boolean manualPause) {
        this.manualPause = manualPause;
    }

    public ImageView getInitMuteButton() {
        return initMuteButton;
    }

    public boolean isInitialMuteClicked() {
        return initialMuteClicked;
    }

    public void setShortVideoViewController(ShortVideoCallback shortVideoViewController) {
        controller = shortVideoViewController;
    }

    /**
     * Always true outside full-action mode. Inside it, true only when the user paused and no
     * gesture adjustment is in progress.
     */
    public boolean canShowPlayButton() {
        return !isFullActionShowing() || (manualPause && !fullAction.isInAdjusting());
    }

    public TextView getNetErrorView() {
        return titleView;
    }

    /**
     * True selects the "cancel full screen" description; false selects "enter full screen".
     */
    public void setFullScreenDescription(boolean isSmallScreen) {
        fullScreenButton.setContentDescription(isSmallScreen
            ? getResources().getString(R.string.short_video_cancel_full_screen)
            : getResources().getString(R.string.short_video_enter_full_screen));
    }

    public ShortVideoFullActionView getFullAction() {
        return fullAction;
    }

    public void resetFullAction() {
        if (fullAction != null) {
            fullAction.hideAll();
        }
    }

    /**
     * The status is logged and then handed to applyStatus through ViewUtils.runOnUiThread.
     */
    public synchronized void refreshUi(int status) {
        LogUtil.i("ShortVideoView", "refreshUi status:" + status);
        ViewUtils.runOnUiThread(() -> applyStatus(status));
    }

    public synchronized void refreshUi(int status, boolean isSuccess) {
        LogUtil.i("ShortVideoView", "refreshUi start,status:" + status);
        ViewUtils.runOnUiThread(() -> handleRefresh(status, isSuccess));
    }

    // status 1 shows the loading view, status 9 dismisses it
    private void handleRefresh(int status, boolean isSuccess) {
        // For status 1, isSuccess is passed to showLoadingView as its hasInitMute flag. For status
        // 9 it is the load result. All other codes are ignored.
        switch (status) {
            case 1:
                showLoadingView(isSuccess);
                break;
            case 9:
                dismissLoadingView(isSuccess);
                break;
            default:
                break;
        }
    }

    /**
     * Every code except 108 is recorded in the inherited status field, so the short play-button
     * reveal does not overwrite the real playback state. The cover is made clickable first; codes
     * 0 and 3 then turn that off again. Unknown codes are only recorded.
     */
    private void applyStatus(int status) {
        if (status != 108) {
            this.status = status;
        }
        coverView.setClickable(true);
        switch (status) {
            case 0:
                hideAllViews();
                break;
            case 111:
                hidePlayAndShowToolbar();
                break;
            case 107:
                dismissLoadingView(false);
                break;
            case 108:
                showPlayButtonAnimated();
                break;
            case 2:
                showPlayingState();
                break;
            case 3:
                showStoppedState();
                break;
            case 4:
                showReadyState();
                break;
            case 5:
                resetToCover();
                break;
            case 6:
                showPlayError();
                break;
            case 7:
                showNetworkError();
                break;
            case 8:
                stopAndHide();
                break;
            default:
                break;
        }
    }

    /**
     * Timers are cancelled before the controller is cleared, because the message helpers need the
     * controller to reach its handler. The card is then left with the cover, placeholder and play
     * button visible and all playback chrome hidden.
     */
    public final void resetToCover() {
        // reset To Cover
        removeHideMessages();
        setShortVideoViewController(null);
        resetLoadingState();
        containerLayout.setVisibility(View.GONE);
        bottomToolBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        updateBackground();
        setVideoTitleVisibility(View.VISIBLE);
        onStatusChanged(101);
        onStatusChanged(102);
    }

    /**
     * Clears the overlay, resets the icon to "play" and stops progress updates, leaving visibility
     * otherwise unchanged.
     */
    public void showReadyState() {
        resetFullAction();
        playButton.setImageResource(R.drawable.ic_short_video_play);
        stopUpdates();
    }

    /**
     * Plays the stop animation only if a play-button tap armed showAnimation. It marks the pause
     * as manual, so seeks and canShowPlayButton keep the play button available, and it makes the
     * cover unclickable while stopped.
     */
    public final void showStoppedState() {
        if (showAnimation) {
            playSwitchAnimation(R.drawable.short_video_stop);
        }
        playButton.setImageResource(R.drawable.ic_short_video_play);
        playButton.setContentDescription(getContext().getString(R.string.short_video_play));
        setManualPause(true);
        setVideoTitleVisibility(View.VISIBLE);
        stopUpdates();
        coverView.setClickable(false);
    }

    /**
     * Mirrors showStoppedState: optional start animation, a "pause" icon and description, the
     * error text hidden, the manual-pause flag cleared and progress updates started.
     */
    public void showPlayingState() {
        if (showAnimation) {
            playSwitchAnimation(R.drawable.short_video_start);
        }
        playButton.setImageResource(R.drawable.ic_short_video_pause);
        playButton.setContentDescription(getContext().getString(R.string.short_video_pause));
        ViewUtils.setGone(titleView);
        setManualPause(false);
        startUpdates();
    }

    /**
     * Starts the drawable as a frame animation only when it is an AnimationDrawable. The play
     * button is hidden while the animation runs, and any pending 108 is replaced by one posted 330
     * ms later. Clearing showAnimation means each tap animates at most once.
     */
    public final void playSwitchAnimation(int drawable) {
        getSwitchAnimator().setImageResource(drawable);
        switchAnimator.setVisibility(View.VISIBLE);
        if (switchAnimator.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) switchAnimator.getDrawable()).start();
        }
        playButton.setVisibility(View.GONE);
        onStatusChanged(108);
        sendDelayedMessage(108, PLAY_ANIMATION_DELAY_MILLIS);
        setShowAnimation(false);
        updateBackground();
    }

    /**
     * Handles code 108 in applyStatus: the play button returns and the switch animator is stopped
     * and emptied.
     */
    public final void showPlayButtonAnimated() {
        playButton.setVisibility(View.VISIBLE);
        clearImage(getSwitchAnimator());
        updateBackground();
    }

    /**
     * Handles code 111 in applyStatus: the play button gives way to the loading animation.
     */
    public void hidePlayAndShowToolbar() {
        playButton.setVisibility(View.GONE);
        showControls();
    }

    /**
     * Collapsed view that shows only the thin progress bar. The placeholder stays while loading is
     * visible, and the top toolbar is hidden only in full-action mode.
     */
    public void showProgressOnly() {
        // show Progress Only
        playButton.setVisibility(View.GONE);
        bottomToolBar.setVisibility(View.GONE);
        setVideoTitleVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (loadingView.getVisibility() == GONE) {
            placeholderView.setVisibility(View.GONE);
        }
        if (isFullActionShowing()) {
            topToolBar.setVisibility(View.GONE);
        }
        updateBackground();
    }

    /**
     * Cancels any pending 108 and the switch animation, then arms two timers, each cancelled
     * first: 111 after 1000 ms and 107 after 35000 ms. applyStatus maps these same codes to
     * showing the loading animation and to a failed dismissal. The play button shows during
     * loading only when hasInitMute is true and canShowPlayButton allows it.
     */
    public final void showLoadingView(final boolean hasInitMute) {
        LogUtil.i("ShortVideoView", "showLoadingView: ");
        setShowAnimation(false);
        onStatusChanged(108);
        placeholderView.setVisibility(View.VISIBLE);
        if (hasInitMute && canShowPlayButton()) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        clearImage(getSwitchAnimator());
        onStatusChanged(111);
        sendDelayedMessage(111, 1000L);
        onStatusChanged(107);
        sendDelayedMessage(107, 35000L);
        ViewUtils.setGone(titleView);
        updateBackground();
    }

    public final void mirrorBackForRtl() {
        // 阿拉伯语翻转箭头
        if (LanguageUtil.isRtl()) {
            // A scale of -1 on the X axis mirrors the back arrow horizontally for right-to-left
            // languages.
            backButton.setScaleX(-1);
        }
    }

    /**
     * On failure, it stops playback if running and leaves the cover, error text and placeholder
     * visible with the container shown. On success, it hides the cover and error text; if the
     * toolbar is up, the play button returns when allowed, otherwise the view collapses to the
     * progress bar. Both paths cancel timers 111, 107 and 106 and hide the loading animation.
     */
    public final void dismissLoadingView(boolean isSuccess) {
        BooleanTagLogger.info("dismissLoadingView isLoadSuccess:", isSuccess, "ShortVideoView");
        coverView.setClickable(true);
        if (!isSuccess) {
            if (PlaybackManager.getInstance().isPlaying()) {
                PlaybackManager.getInstance().stop();
            }
            coverView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            if (bottomToolBar.getVisibility() == View.VISIBLE) {
                if (canShowPlayButton()) {
                    playButton.setVisibility(View.VISIBLE);
                }
            } else {
                placeholderView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        onStatusChanged(111);
        resetLoadingState();
        onStatusChanged(107);
        onStatusChanged(106);
        updateBackground();
    }

    /**
     * Runs the failed-load path and also drops the bottom toolbar, so only the cover and error
     * text remain.
     */
    public final void showNoInitMuteView() {
        dismissLoadingView(false);
        bottomToolBar.setVisibility(View.GONE);
        updateBackground();
    }

    /**
     * Clears the controller last, after the updates, the loading animation and the switch
     * animation have been stopped.
     */
    public final void stopAndHide() {
        stopUpdates();
        resetLoadingState();
        clearImage(getSwitchAnimator());
        setShortVideoViewController(null);
    }

    /**
     * Hides the view, and stops a running AnimationDrawable before dropping the drawable.
     */
    public final void clearImage(ImageView image) {
        image.setVisibility(View.GONE);
        Drawable drawable = image.getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            image.setImageDrawable(null);
        }
    }

    /**
     * Returns at the first visible view; an empty argument list yields false.
     */
    public final boolean anyVisible(View... views) {
        for (View view : views) {
            if (ViewUtils.isVisibility(view)) {
                return true;
            }
        }
        return false;
    }

}
