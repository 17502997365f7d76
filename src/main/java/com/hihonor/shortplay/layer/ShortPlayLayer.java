/*
 * Draws and drives the overlay controls on top of one short-play video: play button, seek bar,
 * loading spinner, series info, header and a binge-watch star. The player sends lifecycle events
 * through dispatchMessage, and those events start or stop an RxJava progress timer, toggle the
 * play button and spinner, and refresh the controls. Touches go to a GestureDetector: a single tap
 * toggles playback, and a long press switches to 2x speed until the finger lifts. Speed, binge and
 * clear-screen state are read from the hosting ShortPlayDetailsActivity's statsHelper, so
 * setContext should come first. createView must run before setController, which fills the views it
 * inflated.
 */
package com.hihonor.shortplay.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.BarUtils;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.common.util.TimeUtil;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.player.helper.MediaDecoderHelper;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.logic.TTPlayController;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.shortplay.view.ByteSeekBar;
import com.hihonor.shortplay.view.ShortPlayTextView;
import com.hihonor.shortplay.view.VideoPlayView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.AnalyticsReporter;
import unnamed.AnalyticsUtil;
import unnamed.CallbackTimeoutHelper;
import unnamed.CoverImageUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoginDialogEvent;
import unnamed.PlaySpeedInfo;
import unnamed.ProgressSeekListener;
import unnamed.SpeedChangeEvent;
import unnamed.SpeedUtil;

/**
 * 播放器UI操作层
 */
public class ShortPlayLayer extends BaseLayer implements View.OnClickListener, View.OnLongClickListener, ShortPlayTextView.ExpandListener {
    /**
     * The hash code is added so log lines from different layer instances can be told apart.
     */
    public final String tag = "ShortPlayLayer" + this.hashCode();

    /**
     * Set through setContext, not the constructor. When it is a ShortPlayDetailsActivity, speed,
     * binge and clear-screen state come from its statsHelper; otherwise the defaults are 1x speed,
     * not binge and not cleared.
     */
    public Context context;

    public View layerView;
    public ImageButton playButton;

    public View bottomInfoLeft;
    public HwImageView seriesCover;
    public HwTextView seriesName;
    public ShortPlayTextView expandText;
    public ByteSeekBar progressSeekBar;
    public HwProgressBar loadingProgress;
    public HwImageView curFrameCover;
    public HwTextView dragTimeText;
    public HwImageView bingeIcon;
    public HwTextView bingeStatusText;

    public View headerView;
    public HwTextView episodeNumberText;

    /**
     * Only read in this class: while true, the progress timer leaves the seek bar alone so a drag
     * is not overwritten.
     */
    public boolean isDragging;
    /**
     * True from onLongPress until restoreNormalSpeed runs, which happens on touch UP or CANCEL or
     * on a configuration change.
     */
    public boolean isLongPressing;
    /**
     * Tells a user pause from other pauses, so that VIDEO_PAUSE only shows the play button when
     * the user asked for the pause.
     */
    public boolean isPausedByUser;
    /**
     * Set true in createView. While false, the episode number text is not filled and the series
     * name gets a " >" suffix.
     */
    public boolean isHeaderReady;

    /**
     * Taken from the controller's video data in setController; playback, lock checks and analytics
     * all read this one.
     */
    public EpisodeDetails currentEpisode;
    /**
     * Only stored and returned through its setter and getter; nothing else in this class reads it.
     */
    public EpisodeDetails episodeDetails;

    /**
     * Wall-clock milliseconds at the start of a long press, used to report how long the press
     * lasted.
     */
    public long longPressStartTime;

    /**
     * The running progress interval. A null or disposed value means no timer runs, so
     * updatePlayProgress starts at most one.
     */
    public Disposable progressDisposable;

    public VideoListAdapter.OnClickBingeListener bingeClickListener;
    public VideoListAdapter.OnLongPressSpeedListener longPressSpeedListener;

    /**
     * Local binge flag. updateShortPlayControlUI overwrites it from statsHelper, a star click
     * flips it, and it is copied into the episode as 1 or 0.
     */
    public boolean isBinge;
    public GestureDetector gestureDetector;

    /**
     * Posted 600 ms after VIDEO_PREPARE_START. VIDEO_PREPARE_END removes it and sets the spinner
     * to GONE, so the spinner appears only if preparing takes longer than 600 ms and playback has
     * not begun.
     */
    public Runnable loadingHideRunnable = new Runnable() {
        @Override
        public void run() {
            IVideoPlayController videoPlayController = getController();
            if (videoPlayController == null || !videoPlayController.isPlaying()) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * When shown, asks the parent VideoPlayView for the current frame and displays it; a null
     * bitmap leaves the previous image in place. The root's parent must be a VideoPlayView or the
     * cast throws.
     */
    public void setVideoCurFrameIMGVisibility (boolean isShow) {
        if (isShow) {
            curFrameCover.setVisibility(View.VISIBLE);
            VideoPlayView videoPlayView = (VideoPlayView) getRoot().getParent();
            if (videoPlayView != null) {
                videoPlayView.obtainCurrentVideoFrame(new MediaDecoderHelper.OnVideoFrameListener() {
                    @Override
                    public void dealWithVideoFrame(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The bitmap is set through a UI-thread post, so it works whichever
                            // thread the frame callback runs on.
                            ThreadHelper.postOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    curFrameCover.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                });
            }
        } else {
            curFrameCover.setVisibility(View.GONE);
        }
    }

    public ShortPlayLayer(Context context) {
        super(context);
    }

    public EpisodeDetails getEpisodeDetails() {
        return episodeDetails;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        LogUtil.i(tag, "====>onCreateLayer");
        // Inflated with a null parent, so the layout's root layout params are not applied here.
        layerView = inflater.inflate(R.layout.layer_short_play, null);
        playButton = layerView.findViewById(R.id.btn_play);
        View bottomInfoOpLay = layerView.findViewById(R.id.bottomInfoOpLay);
        bottomInfoLeft = layerView.findViewById(R.id.bottomInfoOpLayLeft);
        seriesCover = layerView.findViewById(R.id.iv_series_cover);
        seriesName = layerView.findViewById(R.id.tv_series_name);
        expandText = layerView.findViewById(R.id.my_expand_default);
        progressSeekBar = layerView.findViewById(R.id.sb_video_play);
        loadingProgress = layerView.findViewById(R.id.pb_progress_loading);
        curFrameCover = layerView.findViewById(R.id.iv_curframe_cover);
        dragTimeText = layerView.findViewById(R.id.tv_dragTime);
        bingeIcon = layerView.findViewById(R.id.iv_binge);
        bingeStatusText = layerView.findViewById(R.id.tv_binge_status);
        // Set before setController can run, so episode numbers are written and the series name is
        // shown without the " >" suffix.
        isHeaderReady = true;
        headerView = layerView.findViewById(R.id.header_view);
        headerView.setVisibility(View.VISIBLE);
        // Pushes the header down by the status bar height so it does not sit under the status bar.
        UIUtils.setTopMargin(headerView, BarUtils.getStatusBarHeight());
        HwImageView backBtn = layerView.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        episodeNumberText = layerView.findViewById(R.id.tv_nick_name);
        playButton.setOnClickListener(this);
        seriesCover.setOnClickListener(this);
        seriesName.setOnClickListener(this);
        bingeIcon.setOnClickListener(this);
        progressSeekBar.setRedThumbRadiusOnDragging(0);
        // Built from the context field set by setContext, not from the constructor argument.
        gestureDetector = new GestureDetector(context, new GestureListener());
        // Every event is fed to the detector and the listener always returns true, so the layer
        // keeps getting the gesture's later events. The detector has no callback for the end of a
        // long press, so UP and CANCEL are checked here to leave 2x speed.
        layerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                LogUtil.i(tag, "onTouchEvent " + MotionEvent.actionToString(event.getAction()));
                if (isLongPressing && (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())) {
                    restoreNormalSpeed();
                }
                return true;
            }
        });
        return layerView;
    }

    /**
     * Turns raw touches into the two gestures this layer uses: a long press for double speed and a
     * single tap for play or pause.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent event) {
            LogUtil.d(tag, "MyOnGestureListener&&onLongPress----" + MotionEvent.actionToString(event.getAction()));
            // Without a long-press listener nothing happens, and isLongPressing stays false, which
            // matches the early return in restoreNormalSpeed.
            if (longPressSpeedListener != null) {
                longPressStartTime = System.currentTimeMillis();

                // INVISIBLE rather than GONE keeps the layout's space, so nothing moves while the
                // press lasts; prepareClearScreen later puts the views back.
                UIUtils.setVisibility(seriesCover, View.INVISIBLE);
                UIUtils.setVisibility(seriesName, View.INVISIBLE);
                UIUtils.setVisibility(expandText, View.INVISIBLE);
                UIUtils.setVisibility(headerView, View.INVISIBLE);
                UIUtils.setVisibility(bottomInfoLeft, View.INVISIBLE);

                longPressSpeedListener.onLongPressSpeed();

                isLongPressing = true;
                IVideoPlayController videoPlayController = getController();
                if (videoPlayController != null) {
                    // A locked episode is never started. A paused one starts at 2.0; one that is
                    // already playing is not touched here and relies on the posted
                    // SpeedChangeEvent.
                    if (currentEpisode != null && currentEpisode.isLocked()) {
                        LogUtil.d(tag, "onLongPressPlay locked espisode");
                    } else if (!videoPlayController.isPlaying()) {
                        videoPlayController.play(2.0F);
                        videoPlayController.setAutoPlay();
                    }
                }

                // Posted even for a locked episode, after isLongPressing is already set.
                EventBus.getDefault().post(new SpeedChangeEvent(2.0F));
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            LogUtil.d(tag, "MyOnGestureListener&&onSingleTapUp----" + MotionEvent.actionToString(event.getAction()));
            // The detector's return value is ignored by the touch listener, so returning false has
            // no effect on whether the touch is consumed.
            togglePlay();
            return false;
        }

    }

    /**
     * 恢复正常速度
     */
    public final void restoreNormalSpeed() {
        // Ends a long press. It first brings the info views back to match the clear-screen state,
        // then posts the activity's chosen speed, or 1.0 when none is stored, and then notifies
        // the listener.
        LogUtil.i(tag, "restoreNormalSpeedUI()");
        if (longPressSpeedListener == null) {
            return;
        }
        prepareClearScreen();

        if (context != null && context instanceof ShortPlayDetailsActivity) {
            PlaySpeedInfo playSpeedInfo = ((ShortPlayDetailsActivity) context).statsHelper;

            if (playSpeedInfo.speed != null) {
                // The stored speed is a string that SpeedUtil turns into the float multiplier.
                float speed = SpeedUtil.parseSpeed(playSpeedInfo.speed);
                EventBus.getDefault().post(new SpeedChangeEvent(speed));
            } else {
                EventBus.getDefault().post(new SpeedChangeEvent(1.0F));
            }
        }
        longPressSpeedListener.onRestoreSpeed();

        // The flag is cleared before reporting, so a second call for the same press, such as an UP
        // followed by a configuration change, reports nothing.
        if (isLongPressing) {
            isLongPressing = false;
            // item is dereferenced below, so nothing is reported when no episode data is set.
            EpisodeDetails item = this.currentEpisode;
            if (item == null) {
                return;
            }
            int entryType = getEntryType();
            // Length of the hold. For example, a press at 10,000 ms released at 12,500 ms gives
            // "2500".
            long time = System.currentTimeMillis() - longPressStartTime;
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("pageId", "0003");
            // The same map instance is then filled with episode fields and passed to report, so
            // both calls receive that one object.
            AnalyticsUtil.reportPage("0003", entryType, linkedHashMap);
            linkedHashMap.put("videoName", item.getShortPlayName());
            linkedHashMap.put("videoId", String.valueOf(item.getShortPlayId()));
            linkedHashMap.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
            linkedHashMap.put("videoDescription", item.getBrief());
            linkedHashMap.put("chapterNums", String.valueOf(item.getEpisodeCount()));
            // The cast to int drops any fractional part of the duration.
            linkedHashMap.put("videoDuration", String.valueOf((int) item.getVideoDuration()));
            linkedHashMap.put("currentChapter", String.valueOf(item.getOrder()));
            linkedHashMap.put("source", AnalyticsUtil.getSource(entryType));
            linkedHashMap.put("isSubscribe", String.valueOf(item.getBingeStatus()));
            linkedHashMap.put("time", String.valueOf(time));
            linkedHashMap.put("uniqueId", item.getReqId());
            AnalyticsReporter.report("883000030115", linkedHashMap);
        }
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void dispatchMessage(BaseLayer.LayerEvent event) {
        LogUtil.d(tag, "onMessage " + event);
        switch (event) {
            // Playback has begun, so the user-pause mark and the play button are cleared. The seek
            // bar appears only when the duration is above 1000. For example, 800 hides the bar and
            // starts no timer, while 90,000 attaches a ProgressSeekListener with that duration and
            // starts the timer.
            case RENDER_START: {
                isPausedByUser = false;
                setPlayButtonVisible(false);
                IVideoPlayController videoPlayController = getController();
                LogUtil.d(tag, "current actual playVideo duration:" + videoPlayController);
                float duration = 0;
                if (videoPlayController != null) {
                    duration = videoPlayController.getDuration();
                    LogUtil.d(tag, "current actual playVideo duration:" + duration);
                }
                if (videoPlayController != null && duration > 1000) {
                    progressSeekBar.setVisibility(View.VISIBLE);
                    progressSeekBar
                            .setOnByteSeekBarChangeListener(new ProgressSeekListener(this, duration));
                    updatePlayProgress();
                } else {
                    progressSeekBar.setVisibility(View.GONE);
                }
            }
            break;
            // Before the video is released, the seek bar is detached and zeroed and the timer is
            // stopped, so no stale progress reaches the next video.
            case VIDEO_RELEASE_START:
                LogUtil.i(tag, "clearProgress");
                if (progressSeekBar != null) {
                    progressSeekBar.setOnByteSeekBarChangeListener(null);
                    progressSeekBar.setProgress(0);
                }
                setPlayButtonVisible(false);
                cancelProgressTimer();
                break;
            // The play button is hidden only if the user had paused; the progress timer is
            // restarted either way.
            case VIDEO_PLAY:
                if (isPausedByUser) {
                    setPlayButtonVisible(false);
                }
                isPausedByUser = false;
                updatePlayProgress();
                break;
            // No break: execution continues into the next case, whose event check skips its body
            // for VIDEO_PAUSE, so both pause events end by stopping the timer.
            case VIDEO_PAUSE:
                if (isPausedByUser) {
                    setPlayButtonVisible(true);
                }
            case VIDEO_PAUSE_SHOW_ICON:
                if (event == LayerEvent.VIDEO_PAUSE_SHOW_ICON) {
                    // This event always counts as a user pause and always shows the play button.
                    isPausedByUser = true;
                    setPlayButtonVisible(true);
                }
                cancelProgressTimer();
                break;
            case VIDEO_PREPARE_START:
                ThreadHelper.postOnUiDelayed(loadingHideRunnable, 600);
                break;
            case VIDEO_PREPARE_END:
                loadingProgress.setVisibility(View.GONE);
                // Removing the pending runnable stops the delayed spinner from appearing after
                // preparation has already finished.
                ThreadHelper.removeRunnable(loadingHideRunnable);
                break;
            case COVER_SHOW:
                LogUtil.d(tag, "COVER_SHOW");
                updateShortPlayControlUI();
                break;
            case CLEAR_SCREEN: {
                LogUtil.d(tag, "CLEAR_SCREEN");
                // Unlike prepareClearScreen, this path comes from a user click and so is also
                // reported.
                boolean isClearScreenState = getClearScreenState();
                LogUtil.d(tag, "toClearScreen isClearScreenState " + isClearScreenState);
                handleClearScreen(isClearScreenState, true);
                break;
            }
            case CLICK_BINGE_ADD: {
                LogUtil.i(tag, "CLICK_BINGE_ADD");
                // The value is written into the episode and the icon right away, but the next
                // updateShortPlayControlUI replaces it with statsHelper's value.
                isBinge = true;
                updateBingeStatus();
                updateBingeIcon();
                break;
            }
            case CLICK_BINGE_DELETE: {
                LogUtil.i(tag, "CLICK_BINGE_DELETE");
                isBinge = false;
                updateBingeStatus();
                updateBingeIcon();
                break;
            }
            // Same as the pause branch of togglePlay, but it pauses without checking isPlaying. It
            // returns rather than breaks when there is no controller or the episode is locked.
            case TO_VIDEO_PAUSE: {
                IVideoPlayController videoPlayController = getController();
                if (videoPlayController == null) {
                    return;
                }
                if (currentEpisode != null && currentEpisode.isLocked()) {
                    LogUtil.d(tag, "toPausePlay locked espisode");
                    return;
                }
                isPausedByUser = true;
                videoPlayController.pause(false);
                videoPlayController.setAutoPlay();
                AnalyticsUtil.reportAction(getEntryType(), "stop", this.currentEpisode);
                break;
            }
            case TO_VIDEO_PLAY: {
                IVideoPlayController videoPlayController = getController();
                if (videoPlayController == null) {
                    return;
                }
                if (currentEpisode != null && currentEpisode.isLocked()) {
                    LogUtil.d(tag, "toVideoPlay locked espisode");
                    return;
                }
                // Plays at the activity's chosen speed, or 1x when none is stored.
                videoPlayController.play(getSpeedValue());
                videoPlayController.setAutoPlay();
                AnalyticsUtil.reportAction(getEntryType(), "play", this.currentEpisode);
                break;
            }
        }
    }

    public final void setPlayButtonVisible(boolean visible) {
        // Guards calls that arrive before createView has inflated the button.
        if (playButton == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the button takes no space while hidden.
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void prepareClearScreen() {
        // Refreshes the controls from the current clear-screen state without reporting a click.
        boolean isClearScreenState = getClearScreenState();
        LogUtil.d(tag, "preHandleClearScreen isClearScreenState " + isClearScreenState);
        handleClearScreen(isClearScreenState, false);
    }

    public final void handleClearScreen(boolean isToClear, boolean isFromClickEvent) {
        // isToClear is only logged here; visibility comes from the activity state read inside
        // updateShortPlayControlUI.
        LogUtil.d(tag, "dealWithClearScreenLogic isToClear:" + isToClear + " isClick:" + isFromClickEvent);
        updateShortPlayControlUI();
        if (isFromClickEvent) {
            AnalyticsUtil.reportAction(getEntryType(), "clearscreen", currentEpisode);
        }
    }

    /**
     * 播放器在什么时候，向 Layer 传入什么事件
     * 返回 true 表示接受这个事件
     * 返回 false 表示不接受这个事件
     */
    @Override
    public boolean acceptsEvent(BaseLayer.LayerEvent event) {
        // Returns true only for the listed events; any other event is refused.
        return event == BaseLayer.LayerEvent.RENDER_START
                || event == BaseLayer.LayerEvent.VIDEO_PLAY
                || event == BaseLayer.LayerEvent.VIDEO_PAUSE
                || event == BaseLayer.LayerEvent.VIDEO_PAUSE_SHOW_ICON
                || event == BaseLayer.LayerEvent.SURFACE_DESTROYED
                || event == BaseLayer.LayerEvent.RESET_CONTROLLER
                || event == BaseLayer.LayerEvent.VIDEO_PREPARE_START
                || event == BaseLayer.LayerEvent.VIDEO_PREPARE_END
                || event == BaseLayer.LayerEvent.VIDEO_RELEASE_START
                || event == BaseLayer.LayerEvent.LOGIN_REFRESH
                || event == BaseLayer.LayerEvent.COVER_SHOW
                || event == BaseLayer.LayerEvent.CLEAR_SCREEN
                || event == BaseLayer.LayerEvent.CLICK_BINGE_ADD
                || event == BaseLayer.LayerEvent.CLICK_BINGE_DELETE
                || event == BaseLayer.LayerEvent.TO_VIDEO_PAUSE
                || event == BaseLayer.LayerEvent.TO_VIDEO_PLAY
                ;
    }


    /**
     * 设置当前的 Controller，并据此刷新剧集信息与控制界面
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void setController(IVideoPlayController videoPlayController) {
        // Casts to TTPlayController, so any other controller type throws a ClassCastException. It
        // touches views, so createView must have run first.
        LogUtil.i(tag, "====>setController===");
        super.setController(videoPlayController);
        TTPlayController ttPlayController = (TTPlayController) videoPlayController;
        currentEpisode = (EpisodeDetails) ttPlayController.getVideoData();

        float duration = ttPlayController.getDuration();
        LogUtil.d(tag, "default playVideo duration:" + duration);
        // INVISIBLE keeps the bar's space until RENDER_START decides with the real duration, where
        // GONE is used instead.
        progressSeekBar.setVisibility(duration > 1000 ? View.VISIBLE : View.INVISIBLE);

        EpisodeDetails episodeDetails = currentEpisode;
        if (episodeDetails != null) {
            int order = episodeDetails.getOrder();
            // Episode numbers start at 1; an order of zero or less hides the label.
            if (order > 0) {
                episodeNumberText.setVisibility(View.VISIBLE);
                if (isHeaderReady) {
                    episodeNumberText.setText(getResources().getString(R.string.short_play_episode_current_value, order));
                }
            } else {
                episodeNumberText.setVisibility(View.INVISIBLE);
            }

            // The cover loads asynchronously. On success it is rounded to the 24 by 32 dp size and
            // the small corner radius; on failure the bundled placeholder is decoded at the same
            // size and rounded the same way.
            CoverImageUtil.loadCover(
                    getContext(),
                    currentEpisode.getCoverImageURL(),
                    false,
                    new CoverImageUtil.CoverCallback() {
                        @Override
                        public void onLoadSuccess(@NonNull Bitmap resource) {
                            Bitmap roundedBitmap = CoverImageUtil.roundBitmap(resource,
                                    UIUtils.getDimensionPixelSize(R.dimen.dp_24),
                                    UIUtils.getDimensionPixelSize(R.dimen.dp_32),
                                    UIUtils.getDimensionPixelSize(R.dimen.magic_corner_radius_xsmal),
                                    15);
                            seriesCover.setImageBitmap(roundedBitmap);
                        }

                        @Override
                        public void onLoadFailed() {
                            Bitmap bitmap = CoverImageUtil.roundBitmap(
                                    UIUtils.decodeBitmapFromResource(getResources(),
                                            R.mipmap.ic_series_cover,
                                            UIUtils.getDimensionPixelSize(R.dimen.dp_24),
                                            UIUtils.getDimensionPixelSize(R.dimen.dp_32)
                                    ),
                                    UIUtils.getDimensionPixelSize(R.dimen.dp_24),
                                    UIUtils.getDimensionPixelSize(R.dimen.dp_32),
                                    UIUtils.getDimensionPixelSize(R.dimen.magic_corner_radius_xsmal),
                                    15);
                            seriesCover.setImageBitmap(bitmap);
                        }
                    }
            );
            if (EmptyUtils.isEmpty(currentEpisode.getShortPlayName())) {
                seriesName.setVisibility(View.GONE);
            } else {
                seriesName.setVisibility(View.VISIBLE);
                String name = currentEpisode.getShortPlayName();
                // With isHeaderReady already true from createView, the name is shown without the "
                // >" suffix.
                seriesName.setText(isHeaderReady ? name : name + " >");
            }
            if (TextUtils.isEmpty(currentEpisode.getBrief())) { // 简介为空
                expandText.setVisibility(View.INVISIBLE);
            } else {
                expandText.setVisibility(View.VISIBLE);
                // Prefixes the brief with the same episode label. For order 3 that gives the
                // formatted label for 3, then " | ", then the brief; this layer receives the
                // expand callbacks.
                expandText.bindContent(getResources().getString(
                        R.string.short_play_episode_current_value, order) + " | " + currentEpisode.getBrief(), this);
            }
        }
        // Runs whether or not episode data was present, so the clear-screen and binge state are
        // always applied.
        updateShortPlayControlUI();
    }

    public final void updateShortPlayControlUI() {
        // Called from setController, COVER_SHOW, both clear-screen paths and onScrollAndGoBack. It
        // applies clear-screen visibility to the info views and header, then reloads isBinge from
        // the activity and mirrors it into the episode and the icon.
        boolean isClearScreenState = getClearScreenState();
        LogUtil.d(tag, "updateShortPlayControlUI isClearScreenState " + isClearScreenState);
        updateClearScreenUI();
        boolean isShowControlUI = !isClearScreenState;
        UIUtils.setVisibility(headerView, isShowControlUI);
        isBinge = getBingeState();
        updateBingeStatus();
        updateBingeIcon();
    }

    private float getSpeedValue() {
        // Defaults to 1x when the context is not the details activity or no speed string is
        // stored.
        float speedValue = 1;
        if (context != null && context instanceof ShortPlayDetailsActivity) {
            PlaySpeedInfo statsHelper = ((ShortPlayDetailsActivity) context).statsHelper;
            if (statsHelper != null && statsHelper.speed != null) {
                speedValue = SpeedUtil.parseSpeed(statsHelper.speed);
            }
        }
        return speedValue;
    }

    private boolean getBingeState() {
        if (context instanceof ShortPlayDetailsActivity) {
            PlaySpeedInfo statsHelper = ((ShortPlayDetailsActivity) context).statsHelper;
            return statsHelper != null && statsHelper.isBinge;
        }
        return false;
    }

    private boolean getClearScreenState() {
        if (context instanceof ShortPlayDetailsActivity) {
            PlaySpeedInfo statsHelper = ((ShortPlayDetailsActivity) context).statsHelper;
            return statsHelper != null && statsHelper.isClearScreen;
        }
        return false;
    }

    /**
     * Writes 1 for binge or 0 otherwise into the episode, which is the value later reported as
     * "isSubscribe".
     */
    public final void updateBingeStatus() {
        EpisodeDetails item = currentEpisode;
        if (item != null) {
            item.setBingeStatus(isBinge ? 1 : 0);
        }
    }

    public final void updateBingeIcon() {
        if (isBinge) {
            bingeIcon.setImageDrawable(UIUtils.getDrawable(R.mipmap.ic_starfull));
            bingeStatusText.setText(R.string.short_play_binge_watching);
        } else {
            bingeIcon.setImageDrawable(UIUtils.getDrawable(R.mipmap.ic_star));
            bingeStatusText.setText(R.string.short_play_binge_watch);
        }
    }

    /**
     * 更新清屏显示状态
     */
    public final void updateClearScreenUI() {
        // The info views show only when the screen is not in the cleared state; the header is
        // handled by the caller.
        boolean isClearScreenState = getClearScreenState();
        LogUtil.d(tag, "updateClearScreenUI isClearScreenState " + isClearScreenState);
        UIUtils.setVisibility(seriesCover, !isClearScreenState);
        UIUtils.setVisibility(seriesName, !isClearScreenState);
        UIUtils.setVisibility(expandText, !isClearScreenState);
        UIUtils.setVisibility(bottomInfoLeft, !isClearScreenState);

    }

    // 更新播放进度和显示
    public void updatePlayProgress() {
        // Starts the progress timer only when a controller exists, it is playing and the duration
        // is at least 1000. RENDER_START requires more than 1000, so a duration of exactly 1000
        // passes here but hides the bar there.
        LogUtil.i(tag, "====>updatePlayProgress");
        IVideoPlayController videoPlayController = getController();
        if (videoPlayController == null) {
            return;
        }
        final float duration = videoPlayController.getDuration();
        boolean isPlaying = videoPlayController.isPlaying();
        if (!isPlaying || duration < 1000) {
            return;
        }
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            // Ticks every 300 ms on the io scheduler, and duration is captured when the timer
            // starts. The tick count is passed along, but the position is read from the
            // controller.
            progressDisposable = Observable.interval(300L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(progress -> updateSeekBarProgress(duration, progress));
        }
    }

    private void updateSeekBarProgress(float duration, Long time) throws Throwable {
        VideoPlayView videoPlayView = (VideoPlayView) getRoot().getParent();
        IVideoPlayController videoPlayController = getController();

        // Skips the tick while the user drags, before the player is prepared, or while the parent
        // view's seekSuccess is false.
        if (!isDragging && videoPlayController != null && videoPlayController.isPrepared() && videoPlayView.seekSuccess) {
            // The seek bar runs from 0 to 1000. For example, 45,000 of 90,000 gives 0.5 × 1000 =
            // 500.
            int progress = Math.round((videoPlayController.getCurrentPlaybackTime() * 1.0f / duration) * 1000);
            // The timer runs on an io thread, so the view update is posted to the UI thread.
            ThreadHelper.postOnUi(() -> progressSeekBar.setProgress(progress));
        }
    }

    public final void togglePlay() {
        IVideoPlayController videoPlayController = getController();
        if (videoPlayController == null) {
            return;
        }
        // A locked episode can neither be paused nor played from here, and nothing is reported.
        if (currentEpisode != null && currentEpisode.isLocked()) {
            LogUtil.d(tag, "togglePlay locked espisode");
            return;
        }
        int entryType;
        EpisodeDetails item;
        String name;
        if (videoPlayController.isPlaying()) {
            // Marks the pause as a user pause so the later VIDEO_PAUSE event shows the play
            // button.
            isPausedByUser = true;
            videoPlayController.pause(false);
            videoPlayController.setAutoPlay();
            entryType = getEntryType();
            item = currentEpisode;
            name = "stop";
        } else {
            videoPlayController.play(getSpeedValue());
            videoPlayController.setAutoPlay();
            entryType = getEntryType();
            item = currentEpisode;
            name = "play";
        }
        // Reports "stop" or "play" to match the branch that ran.
        AnalyticsUtil.reportAction(entryType, name, item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_short_play || v.getId() == R.id.btn_play) {
            togglePlay();
        } else if (v.getId() == R.id.btn_back) {
            if (context instanceof ShortPlayDetailsActivity) {
                ((ShortPlayDetailsActivity) context).finish();
            }
        } else if (v.getId() == R.id.iv_binge) {
            // Without an account config the tap is only logged; login is checked before the star
            // can change.
            if (ShortPlaySDK.getAccountConfig() == null) {
                LogUtil.e(tag, "addBingeWatch onclick, accountConfig is null");
            } else {
                ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
                    @Override
                    public void result(boolean isLogin, boolean isExcption) {
                        LogUtil.i(tag, "ShortPlaySDK.getAccountConfig() isLogin:" + isLogin);
                        // When logged in, the star flips on the UI thread. A frozen account gets a
                        // toast and an error report after 100 ms. Any other logged-out state posts
                        // a LoginDialogEvent.
                        if (isLogin) {
                            ThreadHelper.postOnUi(() -> toggleBinge());
                        } else {
                            LogUtil.i(tag, "ShortPlaySDK.getAccountConfig() isFreeze:" + isExcption);
                            if (isExcption) {
                                ThreadHelper.postOnUiDelayed(() -> {
                                    ToastUtil.showSingleToast(R.string.short_play_login_excption);
                                    // 触发登录冻结
                                    AnalyticsUtil.reportError("0003",
                                            UIUtils.getString(R.string.short_play_login_excption));
                                }, 100);
                            } else {
                                // 登录未冻结
                                EventBus.getDefault().post(new LoginDialogEvent());
                                LogUtil.i(tag, "Not Login");
                            }
                        }
                    }

                    // Flips the flag, redraws the star and notifies the click listener with the
                    // new value.
                    private void toggleBinge() {
                        isBinge = !isBinge;
                        updateBingeIcon();
                        bingeClickListener.OnClickBinge(isBinge);
                    }

                    @Override
                    public void timeout() {
                        // Hands this callback to CallbackTimeoutHelper when the login check times
                        // out.
                        CallbackTimeoutHelper.handleTimeout(this);
                    }
                });
            }
        }
    }

    /**
     * The list was scrolled and came back to this page: its controls are shown as the page's state
     * has them.
     */
    public void onScrollAndGoBack() {
        updateShortPlayControlUI();
    }

    public void cancelProgressTimer() {
        // Nulled after disposing so updatePlayProgress sees no timer and can start a new one.
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    public void setEpisodeDetails(EpisodeDetails episodeDetails) {
        this.episodeDetails = episodeDetails;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long click whenever the layer has a root; the 2x behavior itself lives in
        // GestureListener.
        if (getRoot() != null) {
            LogUtil.d(tag, "onLongClick(), v.getId() = " + v.getId());
            return true;
        }
        return false;
    }

    public void setOnClickBingeListener(VideoListAdapter.OnClickBingeListener listener) {
        this.bingeClickListener = listener;
    }

    public void setOnLongPressSpeedListener(VideoListAdapter.OnLongPressSpeedListener listener) {
        this.longPressSpeedListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(tag, "onConfigurationChanged, longClick = " + isLongPressing);
        // A long press that is still active is ended here, so the video does not stay at 2x after
        // the configuration change.
        if (isLongPressing) {
            restoreNormalSpeed();
        }
    }

    public static void showDragProgress(ShortPlayLayer layer, int progress, float duration) {
        LogUtil.d(layer.tag, "progress: " + progress);
        // Maps the 0 to 1000 bar value back to milliseconds. For example, a progress of 250 with a
        // duration of 120,000 gives 30,000 ms.
        long time = (long) ((progress * duration) / 1000);
        LogUtil.d(layer.tag, "duration:" + duration + ", drag time:" + time);
        // Shows the drag time and the total duration as "time / total", each formatted by TimeUtil
        // and styled with its own font color through Html.
        layer.dragTimeText.setText(Html.fromHtml("<font color='#FFFFFF' size='14'>" + TimeUtil.msFormatHms(time) + "</font><font color='#8B8B8B' size='14'> / " + TimeUtil.msFormatHms((long) duration) + "</font>"));
    }
}
