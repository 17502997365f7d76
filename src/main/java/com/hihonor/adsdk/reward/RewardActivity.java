/*
 * Shows a rewarded video ad full screen and decides when the viewer has earned the reward. A
 * caller sets the static listener, then calls startRewardActivity, which packs the ad and an
 * optional reward item into the launch bundle. onAdsCreate unpacks them, picks a layout from the
 * video's orientation and shape, binds views and starts playback once the screen orientation
 * matches the video. Player progress drives the reward countdown, and a one-second Handler tick
 * takes over if playback fails after it started. Closing early opens a retention dialog, and taps
 * or swipes report a click and hand it to the shared click handler. onDestroy sends the close,
 * show-failure and reward-failure reports and detaches the ad.
 */
package com.hihonor.adsdk.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.bean.ClickInfo;
import com.hihonor.adsdk.base.bean.StartActivityResult;
import com.hihonor.adsdk.base.bean.Video;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.net.client.HttpClientManager;
import com.hihonor.adsdk.base.player.HnRewardPlayerView;
import com.hihonor.adsdk.base.report.hianalytics.event.ActivityFinishEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.AdClickEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.AdExceptionEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.CloseClickEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.ShowFailEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.common.ReportParams;
import com.hihonor.adsdk.base.report.hianalytics.event.dialog.DialogClickEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.dialog.DialogShowEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.reward.RewardBindViewEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.reward.RewardFailEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.reward.RewardSuccessEvent;
import com.hihonor.adsdk.base.report.hianalytics.event.show.ShowStageEvent;
import com.hihonor.adsdk.base.report.hianalytics.util.ReportParamsUtil;
import com.hihonor.adsdk.base.track.ExposureUtil;
import com.hihonor.adsdk.base.track.url.event.ClickTrackEvent;
import com.hihonor.adsdk.base.track.url.event.ShowFailTrackEvent;
import com.hihonor.adsdk.base.track.url.event.TrackEvent;
import com.hihonor.adsdk.base.util.ActivityStartUtil;
import com.hihonor.adsdk.base.util.AdViewUtil;
import com.hihonor.adsdk.base.util.DeviceUtil;
import com.hihonor.adsdk.base.util.ThemeUtil;
import com.hihonor.adsdk.base.widget.RadiusLinearLayout;
import com.hihonor.adsdk.base.widget.action.ActionTriggerListener;
import com.hihonor.adsdk.base.widget.action.ActionTypeUtil;
import com.hihonor.adsdk.base.widget.action.SensorActionView;
import com.hihonor.adsdk.base.widget.base.AdViewTracker;
import com.hihonor.adsdk.base.widget.base.BaseAdsActivity;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.common.safe.SafeIntent;
import com.hihonor.adsdk.common.util.ActivityUtil;
import com.hihonor.adsdk.common.util.DrawableUtil;
import com.hihonor.adsdk.common.util.ScreenUtil;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;
import com.hihonor.adsdk.common.video.VideoPreConnector;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 激励视频Activity.
 */
@NBSInstrumented
public class RewardActivity extends BaseAdsActivity implements ActionTriggerListener {
    /**
     * TAG
     */
    private static final String TAG = "RewardActivityTAG";

    /**
     * 广告信息
     */
    private static final String INTENT_INFO_KEY = "info";

    /**
     * 激励信息
     */
    private static final String INTENT_REWARD_KEY = "reward";

    /**
     * 激励达成key
     */
    private static final String REWARD_ALREADY_KEY = "KEY_REWARD_ALREADY";

    /**
     * 触屏事件阈值
     */
    private static final int SLIDE_THRESHOLD = 20;

    /**
     * 滑动距离
     */
    private static final int SLIDE_DISTANCE_Y = 400;

    private static final int CORNER_RADIUS_DP = 16;

    /**
     * 浅色主题
     */
    public static final String DIALOG_STYLE_LIGHT = "androidhwext:style/Theme." + ThemeUtil.getThemeBrand() + ".Dialog.Alert";

    /**
     * 深色主题
     */
    public static final String DIALOG_STYLE_DARK = "androidhwext:style/Theme." + ThemeUtil.getThemeBrand() + ".Dark" + ".Emphasize.Dialog";

    /**
     * 广告监听器
     */
    private static AdListener adListener;

    /**
     * 布局id
     */
    private int layoutResId;

    /**
     * 外层容器布局
     */
    private FrameLayout containerLayout;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 声音view
     */
    private ImageView volumeView;

    /**
     * 倒计时View
     */
    private TextView countdownView;

    /**
     * 广告标识、倒计时、声音、关闭按钮容器
     */
    private RelativeLayout labelCountVolumeLayout;

    /**
     * 图文容器
     */
    private FrameLayout pictureTextContainer;

    /**
     * 视频播放器
     */
    private HnRewardPlayerView playerView;

    /**
     * 视频播放时长视图
     */
    private TextView videoTimeView;

    /**
     * 关闭按钮
     */
    private ImageView closeView;

    /**
     * 广告
     */
    private BaseAd baseAd;

    /**
     * 视频广告
     */
    private Video video;

    /**
     * 激励信息
     */
    private RewardItem rewardItem;

    /**
     * 来源
     */
    private String rewardSource;

    /**
     * 广告曝光Id
     */
    private String exposureId;

    /**
     * 是否完成激励
     */
    private boolean rewarded;

    /**
     * 倒计时
     */
    private long leftCountTime;

    /**
     * 屏幕短边尺寸
     */
    private int minScreenSize;

    /**
     * 屏幕长边尺寸
     */
    private int maxScreenSize;

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * 放弃奖励挽留弹窗
     */
    private AlertDialog retentionDialog;

    /**
     * 是否静音
     */
    private int muteState;

    /**
     * 播放完成弹窗
     */
    private AlertDialog finishDialog;

    /**
     * 按下坐标信息
     */
    private Point downPoint;

    /**
     * 抬起坐标信息
     */
    private Point upPoint;

    /**
     * 触控信息
     */
    private ClickInfo clickInfo;

    /**
     * 按下与抬起的压力值
     */
    private PointF touchPressurePoint;

    /**
     * 按下时的压力值
     */
    private float pressure;

    /**
     * 滑动组件
     */
    private SlideActionView slideActionView;

    /**
     * 摇一摇组件
     */
    private SensorActionView sensorActionView;

    /**
     * 是否支持上滑触发点击，默认为false
     */
    private boolean slideEnabled = false;

    /**
     * 视图追踪者
     */
    private final AdViewTracker viewTracker = new AdViewTracker();

    /**
     * 触控监听
     */
    private final View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                // Records down and up positions, pressures and timestamps into the activity fields
                // that reportClickEvent later sends. Returning true for a swipe consumes the
                // gesture so the view's OnClickListener does not also fire.
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    HiAdsLog.info(TAG, "onTouch: " + action);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Coordinates are truncated to ints and are relative to the touched
                            // view, not the screen.
                            downPoint.set((int) event.getX(), (int) event.getY());
                            pressure = event.getPressure();

                            clickInfo.setDownTime(System.currentTimeMillis());
                            break;
                        case MotionEvent.ACTION_UP:
                            upPoint.set((int) event.getX(), (int) event.getY());
                            float tempPressure = event.getPressure();
                            // x holds the pressure at ACTION_DOWN and y the pressure at ACTION_UP;
                            // reportClickEvent passes them as y first, then x.
                            touchPressurePoint.set(pressure, tempPressure);

                            clickInfo.setUpTime(System.currentTimeMillis());

                            // Only the vertical distance is checked, and Math.abs means a downward
                            // swipe counts too. For example, down at y=1200 and up at y=700 gives
                            // 500 >= 400, so onActionTrigger maps action 1 to click type 4.
                            if (slideEnabled && Math.abs(event.getY() - downPoint.y) >= SLIDE_DISTANCE_Y) { //如果是上滑
                                onActionTrigger(view, 1);
                            }

                            // A move of 20 px or more on either axis counts as a slide. Any swipe
                            // of 400 px or more also passes this test, so a swipe-triggered click
                            // is never reported a second time by onClick.
                            if (Math.abs(event.getX() - downPoint.x) >= SLIDE_THRESHOLD || Math.abs(event.getY() - downPoint.y) >= SLIDE_THRESHOLD) { //如果是滑动
                                HiAdsLog.info(TAG, "onTouch: Slide Event");
                                return true;
                            }
                            break;
                        default:
                            HiAdsLog.debug(TAG, "onTouch,other event");
                            break;
                    }
                    // Returning false leaves the event to the view, so a plain tap reaches its
                    // click listener.
                    return false;
                }
            };

    /**
     * 图文区域点击监听
     */
    @NBSInstrumented
    public class ActionClickListener implements View.OnClickListener {

        /**
         * The click type sent with the click report: 9 for the root view or picture-text card, 0
         * for the icon, 2 for the brand text and 5 for the player.
         */
        private final int clickType;

        public ActionClickListener(int i) {
            clickType = i;
        }

        /**
         * Shared by every tappable area so that each tap goes through triggerClick with its own
         * click type and an action type of 0.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            HiAdsLog.info(TAG, "onClick clickType = " + clickType + ", view = " + v);
            // If the ad's action type disables clicks, the tap is dropped with no report and no
            // click handling. A null ad skips this check and reaches triggerClick, where
            // reportClickEvent returns early.
            if (baseAd != null && ActionTypeUtil.isClickDisabled(baseAd.getActionType())) {
                HiAdsLog.info(TAG,
                        "click picture text, action type is %s", baseAd.getActionType());
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            triggerClick(clickType, 0);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 播放回调
     */
    private final OnVideoPlayListener videoPlayListener =
            new OnVideoPlayListener() {
                // Stores the code and message so reportCloseEvent can send them if the ad never
                // counts as exposed. It also starts the per-second fallback countdown, at most
                // once.
                @Override
                public void onVideoError(int code, String message) {
                    HiAdsLog.info(TAG,
                            "reward--->onVideoError,errorCode: " + code + ",message: " + message);
                    errorCode = code;
                    errorMessage = message;
                    AnimateEventManager.getInstance().onVideoError(baseAd.getAdId(), code);
                    // Two cases do nothing more. If the video never started, the reward countdown
                    // stays frozen. If the fallback tick is already running, a second error must
                    // not start another chain of messages.
                    if (!videoHasStarted || countStartedAfterError) {
                        HiAdsLog.info(TAG,
                                "onVideoError,video not start play or has start count down by error");
                        return;
                    }

                    HiAdsLog.info(TAG, "doCountWhenPlayError,onVideoError");
                    // The first fallback tick runs one second later. From then on the Handler
                    // reschedules itself until the reward is reached or focus is lost.
                    countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                }

                @Override
                public void onProgressUpdate(long position, long bufferPosition, long duration) {
                    HiAdsLog.debug(TAG,
                            "reward===>onProgressUpdate,position: " + position + ",bufferPosition:"
                                    + bufferPosition + ",duration:" + duration);
                    String timeText = RewardUtil.formatTime(position, duration);
                    HiAdsLog.debug(TAG,
                            "reward===>onProgressUpdate,timeText: " + timeText);
                    videoTimeView.setText(timeText);

                    // 检查激励达成
                    updateCountdown(position, duration);
                }

                @Override
                public void onVideoStart() {
                    HiAdsLog.info(TAG,
                            "reward--->onVideoStart,mVideoHasStarted: " + videoHasStarted);
                    AnimateEventManager.getInstance().onVideoStart(baseAd.getAdId());
                    if (adListener != null && !videoHasStarted) {
                        adListener.onAdImpression();
                    }
                    videoHasStarted = true;
                    // A (re)started video closes a retention dialog that is still open, because
                    // the viewer is watching again.
                    if (retentionDialog != null && retentionDialog.isShowing()) {
                        retentionDialog.dismiss();
                    }
                }

                @Override
                public void onVideoMute(boolean isMute) {
                    HiAdsLog.info(TAG, "reward--->onVideoMute,isMute: " + isMute);
                }

                @Override
                public void onVideoResume() {
                    HiAdsLog.info(TAG, "reward===>onVideoResume");
                }

                @Override
                public void onVideoEnd() {
                    HiAdsLog.info(TAG, "reward===>onVideoEnd");
                    // 检查激励达成
                    updateCountdown(video.getVideoDuration() * 1000L, video.getVideoDuration() * 1000L);
                    // The end dialog replaces the playback chrome and keeps the card clickable
                    // until the viewer closes it.
                    showPlayFinishDialog();
                }

                @Override
                public void onVideoBuffering(boolean isBuffering) {
                    HiAdsLog.info(TAG,
                            "reward--->onVideoBuffering,isBuffering:" + isBuffering);
                }

                @Override
                public void onVideoPause() {
                    HiAdsLog.info(TAG, "reward--->onVideoPause");
                }
            };

    /**
     * 播放出错后是否已开始倒计时
     */
    private boolean countStartedAfterError;

    /**
     * Mirrors the window focus state; the fallback tick only counts down while this is true.
     */
    private boolean hasFocus;

    /**
     * Set by the first onVideoStart. It keeps the impression callback to one call and lets
     * onVideoError tell a failure before playback from one during it.
     */
    private boolean videoHasStarted;

    /**
     * 计时器
     */
    private final Handler countdownHandler =
            new Handler(
                    msg -> {
                        // 播放失败时仍按秒倒数激励
                        if (!rewarded && leftCountTime > 0) {
                            // Once set, updateCountdown ignores player progress and onVideoError
                            // stops rescheduling, so only this tick changes leftCountTime from now
                            // on.
                            countStartedAfterError = true;
                            // Without focus the chain simply stops, because no message is posted.
                            // onWindowFocusChanged posts a new one when focus returns, so time
                            // spent behind another window does not count.
                            if (hasFocus) {
                                HiAdsLog.info(TAG,
                                        "doCountWhenPlayError,start count,leftCount: " + leftCountTime);
                                // Each tick removes one second. With leftCountTime at 15 when
                                // playback fails, fifteen focused ticks bring it to 0, and
                                // refreshRewardText then grants the reward.
                                leftCountTime -= 1;
                                refreshRewardText();
                                this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                            } else {
                                HiAdsLog.info(TAG,
                                        "doCountWhenPlayError,not focus,return");
                            }
                        } else {
                            HiAdsLog.debug(TAG,
                                    "doCountWhenPlayError,return");
                        }
                        // Returning false means the callback did not fully handle the message;
                        // this Handler has no handleMessage override.
                        return false;
                    });

    /**
     * 初始化
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onAdsCreate(@Nullable Bundle savedInstanceState) {
        HiAdsLog.info(TAG, "OnAdsCreate");

        // parseIntent returns true after reportStartError has already called finish, so nothing
        // below may run on a missing ad or video.
        if (parseIntent(new SafeIntent(getIntent()))) {
            return;
        }

        // Reports stage 1 of the show flow for reward type 2; reportStartError reports stage 2
        // with the error fields instead.
        new ShowStageEvent(baseAd.getAdUnitId(),
                ReportParamsUtil.fromAd(baseAd))
                .addParam("type", "2").addParam("stage", "1").addParam("reward_source", rewardSource).report();

        // 保证播放时也是服务器要求的静音
        muteState = video.getMute();
        // Durations here are in seconds. A 30 s video with a 15 s reward threshold starts the
        // countdown at 15, and a 10 s video with the same threshold starts it at 10.
        leftCountTime = Math.min(video.getVideoDuration(), video.getRewardingDuration());

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.honor_ads_reward_activity_contain);
        containerLayout = findViewById(R.id.container);
        // 0 means portrait and 1 landscape, the same encoding video.getOrientation uses in
        // initLayoutRes.
        boolean isNormalHeight = ScreenUtil.isPortrait(this);
        int screenRotation = isNormalHeight ? 0 : 1;
        boolean isInMultiWindowMode = isInMultiWindowMode();
        // initLayoutRes also requests the orientation the video needs. The layout must be inflated
        // before bindViews looks up views in it, and postCenterLayout then sizes the bound
        // containers.
        addLayout(initLayoutRes());
        bindViews();
        postCenterLayout();
        HiAdsLog.info(TAG,
                "screenRotation:" + screenRotation + "; mVideo.getOrientation():" + video.getOrientation()
                        + "; isInMultiWindowMode = " + isInMultiWindowMode);

        // 屏幕方向与视频方向一致或处于多窗口模式时初始化广告布局
        if (screenRotation == video.getOrientation() || isInMultiWindowMode) {
            // When the orientation differs, playback is deferred. The requested rotation arrives
            // through onConfigurationChanged, which calls initAdLayout.
            initAdLayout();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        rewarded = savedInstanceState.getBoolean(REWARD_ALREADY_KEY, false);
        HiAdsLog.info(TAG, "onRestoreInstanceState isRewarded: " + rewarded);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        HiAdsLog.info(TAG, "onSaveInstanceState isRewarded: " + rewarded);
        outState.putBoolean(REWARD_ALREADY_KEY, rewarded);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HiAdsLog.info(TAG,
                "onConfigurationChanged reward# video page orientation" + newConfig.orientation);
        // video is null when parseIntent stopped creation early, so no layout work is possible.
        if (video == null) {
            HiAdsLog.info(TAG,
                    "onConfigurationChanged reward# video is null.");
            return;
        }
        int oldResId = layoutResId;
        int newResId = initLayoutRes();
        // Re-inflating removes the old views, so bindViews must resolve every view field again
        // before anything touches them.
        if (newResId != oldResId) {
            HiAdsLog.info(TAG,
                    "onConfigurationChanged change layout");
            addLayout(newResId);
            bindViews();

        }
        postCenterLayout();
        // Each call rebinds and restarts the player through playVideo and creates a new exposure
        // id.
        initAdLayout();

        if (finishDialog != null && finishDialog.isShowing()) {
            HiAdsLog.info(TAG,
                    "onConfigurationChanged change finish dialog");
            // The end dialog was sized for the old window, so it is dismissed and rebuilt.
            finishDialog.dismiss();
            showPlayFinishDialog();
        }

        if (retentionDialog != null && retentionDialog.isShowing()) {
            HiAdsLog.info(TAG,
                    "onConfigurationChanged change retention dialog");
            retentionDialog.dismiss();
            // The retention dialog is rebuilt with the current leftCountTime in its message.
            showRetentionTip();
            if (playerView != null) {
                // initAdLayout has just restarted playback, so the video is paused again while the
                // dialog asks the viewer to choose.
                playerView.pause();
            }
        }
    }

    @Override
    public void onActionTrigger(View view, int actionType) {
        HiAdsLog.info(TAG, "onActionTrigger...actionType = " + actionType);
        int clickType;
        switch (actionType) {
            case 1:
                clickType = 4;
                break;
            case 2:
                clickType = 3;
                break;
            case 4:
                clickType = 12;
                break;
            default:
                clickType = 0;
                break;
        }
        triggerClick(clickType, actionType);
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Teardown runs in this order: notify and drop the listener, release the player and action
        // views, cancel countdown ticks, then send the reports that need the ad.
        super.onDestroy();
        HiAdsLog.info(TAG, "onDestroy");
        if (Objects.nonNull(adListener)) {
            // The listener is static and shared, so clearing it stops a later instance or a late
            // callback from reporting to a finished session.
            adListener.onAdClosed();
            adListener = null;
        }
        if (Objects.nonNull(playerView)) {
            playerView.release();
        }
        releaseActionViews();

        // A pending tick would otherwise run refreshRewardText after the views and ad are gone.
        countdownHandler.removeCallbacksAndMessages(null);

        // baseAd is null here when parseIntent failed, or when onDestroy has already run once.
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG, "onDestroy but ad is null.");
            return;
        }

        // Must run before baseAd is cleared, because it reads the ad's track URLs and exposure
        // state.
        reportCloseEvent();

        // Closing without the reward always produces a failure report, whether the viewer gave up
        // or playback never finished.
        if (!rewarded) {
            new RewardFailEvent(baseAd, baseAd.getAdUnitId(),
                    ReportParamsUtil.fromAd(baseAd), rewardItem, 30065).addParam("reward_source", rewardSource).report();
        }

        // Detaching the listener and the per-ad entry in AnimateEventManager keeps the ad object
        // from calling back into this destroyed screen.
        baseAd.setAdListener(null);
        AnimateEventManager.getInstance().remove(baseAd.getAdId());
        baseAd = null;
    }

    /**
     * Used both on destroy and when the end dialog appears; the release calls stop the views'
     * triggers and GONE hides them.
     */
    private void releaseActionViews() {
        if (slideActionView != null) {
            slideActionView.release();
            slideActionView.setVisibility(View.GONE);
        }
        if (sensorActionView != null) {
            sensorActionView.release();
            sensorActionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Pausing the tracker while the screen is not visible stops its view tracking for that
        // time.
        super.onPause();
        viewTracker.pause();
        HiAdsLog.info(TAG, "RewardActivity#onPause");
    }

    @Override
    public void onResume() {
        // The instrumentation begin and end hooks wrap the superclass call. The mute state is
        // reapplied because the player may have been rebuilt or reset while away.
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        HiAdsLog.info(TAG, "RewardActivity#onResume");

        viewTracker.resume();

        // muteState 0 is treated as muted throughout this class, so true is passed when it is 0.
        setVolumeAndDrawable(muteState == 0);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        HiAdsLog.info(TAG, "hasFocus: " + hasFocus);
        // 关闭小白条
        if (hasFocus) {
            setFullScreenWindow(getWindow());
        }
        this.hasFocus = hasFocus;
        if (countStartedAfterError && hasFocus) {
            // Removing any queued tick first keeps only one chain running. Otherwise a quick loss
            // and regain of focus could make the countdown drop two seconds per second.
            countdownHandler.removeMessages(1);
            countdownHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public void onAdsBackPressed() {
        doWhenFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * 添加布局
     *
     * @param layoutId layoutId
     */
    private void addLayout(int layoutId) {
        // Inflates with a null parent, so the root's own layout params are not applied. Replacing
        // all children keeps only one layout in the container. The id is recorded even if the
        // container is missing, so onConfigurationChanged can compare layout choices.
        HiAdsLog.info(TAG, "addLayout layoutId:" + layoutId);
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        if (containerLayout != null) {
            containerLayout.removeAllViews();
            containerLayout.addView(view);
        }
        layoutResId = layoutId;
    }

    /**
     * 设置窗口全屏
     *
     * @param window window
     */
    private void setFullScreenWindow(Window window) {
        // Applied to the activity window and both dialog windows. From Android P the layout
        // extends into the display cutout on the short edges; older versions fall back to
        // FLAG_FULLSCREEN. Immersive sticky mode then hides the status and navigation bars.
        HiAdsLog.info(TAG, "Set dialog window full screen.");
        if (window == null) {
            HiAdsLog.info(TAG, "window is null.");
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 初始化布局资源
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private int initLayoutRes() {
        HiAdsLog.info(TAG, "initLayoutLayout");
        int layoutId;
        if (video.getOrientation() == 0) {
            // Requesting portrait can itself trigger a configuration change, which is how
            // onAdsCreate's deferred setup gets started.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (RewardUtil.useVerticalLayout()) {
                layoutId = R.layout.honor_ads_reward_activity_portrait_portrait;
            } else if (video.getVideoHeight() > video.getVideoWidth()) {
                layoutId = R.layout.honor_ads_reward_activity_portrait_time;
            } else {
                layoutId = R.layout.honor_ads_reward_activity_portrait;
            }
            setFullScreenWindow(getWindow());

        } else {
            if (RewardUtil.useVerticalLayout()) {
                layoutId = R.layout.honor_ads_reward_activity_portrait_portrait;
            } else if (video.getVideoHeight() > video.getVideoWidth()) {
                layoutId = R.layout.honor_ads_reward_activity_land;
            } else {
                layoutId = R.layout.honor_ads_reward_activity_land_horizontal_video;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreenWindow(getWindow());
        }
        HiAdsLog.info(TAG, "initLayoutLayout layoutRes:" + layoutId);
        return layoutId;
    }

    /**
     * 异步布局中间栏布局
     */
    private void postCenterLayout() {
        // Posting waits until the content view has been laid out, so its measured width and height
        // are non-zero when the column layout runs.
        View contentView = findViewById(android.R.id.content);
        contentView.post(() -> setColumnSystemLayout(contentView));
    }

    private void setColumnSystemLayout(View contentView) {
        // Applies the column specs from RewardUtil to the label bar and the picture-text card in a
        // top-to-bottom layout. In a left-to-right layout the spec goes to the rounded container
        // instead, with one spec for tall videos and another for wide ones.
        int screenWidth = contentView.getMeasuredWidth();
        int screenHeight = contentView.getMeasuredHeight();

        // 底部倒计时居中适配
        if (video.getOrientation() == 0 || RewardUtil.useVerticalLayout()) {
            HiAdsLog.info(TAG, "setColumnSystemLayout,top to bottom layout");
            RewardUtil.setColumnLayout(this,
                    "c3m12g12t3-c5m32g12t5-c7m48g12t7", screenWidth, screenHeight, labelCountVolumeLayout);
            //图文容器
            RewardUtil.setColumnLayout(this,
                    "c3m12g12t3-c5m32g12t5-c7m48g12t7", screenWidth, screenHeight, pictureTextContainer);

        } else if (video.getOrientation() == 1 && !RewardUtil.useVerticalLayout()) {
            HiAdsLog.info(TAG, "setColumnSystemLayout,left to right layout");
            RadiusLinearLayout radiusLinearLayout = findViewById(R.id.ad_video_pt_container);
            String offset = video.getVideoHeight() > video.getVideoWidth()
                    ? "c3m12g12t3-c8m24g12t12-c7m48g12t7"
                    : "c3m12g12t3-c10m24g12t12-c7m48g12t7";
            RewardUtil.setColumnLayout(this, offset, screenWidth, screenHeight, radiusLinearLayout);

        }
    }

    /**
     * Sizing is posted until the content view has been measured. If the video or player is
     * missing, sizing is skipped and only an error is logged.
     */
    private void initVideoLayout() {

        if (video != null && playerView != null) {
            AdVideoSize videoSize = new AdVideoSize(video.getVideoWidth(),
                    video.getVideoHeight());
            // 获取屏幕宽高
            View contentView = findViewById(android.R.id.content);
            contentView.post(() -> initVideoLayoutForView(contentView, videoSize));
        } else {
            HiAdsLog.error(TAG,
                    "initVideoLayout,mVideo or adPlayerView is null,return");
        }
    }

    private void initVideoLayoutForView(View contentView, AdVideoSize videoSize) {
        // The content view's measured size is taken as the screen size for choosing the video box.
        int screenWidth = contentView.getMeasuredWidth();
        int screenHeight = contentView.getMeasuredHeight();

        // 未测量到宽高时使用屏幕真实宽高
        if (screenWidth <= 0 || screenHeight <= 0) {
            HiAdsLog.info(TAG, "initVideoLayout,get screen real width and height");
            screenWidth = ScreenUtil.getScreenWidth();
            screenHeight = ScreenUtil.getScreenHeight();
        }
        HiAdsLog.info(TAG,
                "initVideoLayout,screenWidth: " + screenWidth + ",screenHeight:" + screenHeight);

        // Short and long edge, whatever the current orientation. For example, 1080x2340 in either
        // rotation gives 1080 and 2340.
        minScreenSize = Math.min(screenWidth, screenHeight);
        maxScreenSize = Math.max(screenWidth, screenHeight);

        // 判断是否是折叠屏
        if (DeviceUtil.isFoldable()) {
            HiAdsLog.info(TAG, "initVideoLayout,initFoldableVideoLayout");
            initFoldableVideoLayout(videoSize, maxScreenSize, minScreenSize);
        } else if (DeviceUtil.isPad(HnAds.get().getContext())) {
            HiAdsLog.info(TAG, "initVideoLayout,isPad");
            postFoldableLayout(videoSize, minScreenSize, maxScreenSize);
        } else {
            HiAdsLog.info(TAG, "initVideoLayout,initMobileVideoLayout");
            initVideoLayoutBySize(videoSize, minScreenSize);
        }
    }

    /**
     * Posted on the picture-text container so its measured height exists before it is subtracted
     * from the available space.
     */
    private void postFoldableLayout(AdVideoSize videoSize, int verticalWidth, int horizontalWidth) {
        pictureTextContainer.post(() ->
                initFoldableVideoLayoutOther(videoSize, verticalWidth, horizontalWidth));
    }

    private void initFoldableVideoLayout(AdVideoSize videoSize, int verticalWidth, int horizontalWidth) {
        // Flip foldables and folded devices size like phones, from the short edge. Only the
        // expanded state uses the two-step sizing.
        if (DeviceUtil.isFlipFoldable()) {
            HiAdsLog.info(TAG, "initFoldableVideoLayout,isFlipFoldable");
            initVideoLayoutBySize(videoSize, horizontalWidth);
        } else if (DeviceUtil.isFoldExpanded()) {
            // baseSize is the short edge and correctionSize the long edge.
            postVideoLayout(videoSize, horizontalWidth, verticalWidth);
        } else {
            initVideoLayoutBySize(videoSize, horizontalWidth);
        }
    }

    private void postVideoLayout(AdVideoSize videoSize, int baseSize, int correctionSize) {
        pictureTextContainer.post(() ->
                initFoldingScreenFullVideoLayout(videoSize, correctionSize, baseSize));
    }

    //高度没铺满展示
    private void initFoldingScreenFullVideoLayout(AdVideoSize videoSize, int correctionSize, int baseSize) {
        // Sizes the player on an expanded foldable. A wide video on a landscape screen is sized
        // with mode 1 against the long edge. If it ends up taller than the short edge minus the
        // card height, it is re-sized with mode 2 against that limit. For example, a 1800 px short
        // edge and a 400 px card cap the height at 1400.
        int initPicHeight = pictureTextContainer.getMeasuredHeight();
        if (video.getVideoWidth() > video.getVideoHeight()) {
            if (video.getOrientation() == 1) {
                playerView
                        .setVideoViewSize(videoSize, 1, correctionSize);
                int videoViewHeight = playerView.getFinalPlayerSize().getHeight();
                // Space left for the video once the picture-text card takes its measured height.
                int maxVideoHeight = baseSize - initPicHeight;
                if (videoViewHeight > maxVideoHeight) {
                    HiAdsLog.info(TAG, "initFoldingScreenFullVideoLayout,resize for horizontal & horizontal");
                    playerView
                            .setVideoViewSize(videoSize, 2, maxVideoHeight);
                }
            } else {
                playerView
                        .setVideoViewSize(videoSize, 1, baseSize);
            }

        } else {
            // Tall videos always use mode 2, with the card height subtracted from the edge that
            // matches the screen orientation.
            if (video.getOrientation() == 1) {
                playerView
                        .setVideoViewSize(videoSize, 2, baseSize - initPicHeight);
            } else {
                playerView
                        .setVideoViewSize(videoSize, 2, correctionSize - initPicHeight);
            }
        }
        // Copies the player's final size onto the video container so both stay the same size and
        // centred.
        setupVideoContainerLayout();

    }


    /**
     * Tablet sizing, which takes the short edge as initVerticalWidth. Landscape screens size with
     * mode 2 against the short edge minus the card. Wide videos on a portrait screen use mode 1
     * against the short edge, and tall videos there use mode 2 against the long edge minus the
     * card.
     */
    private void initFoldableVideoLayoutOther(AdVideoSize videoSize, int initVerticalWidth,
                                              int initHorizontalWidth) {
        int initPicHeight = pictureTextContainer.getMeasuredHeight();
        if (video.getOrientation() == 1) {
            playerView
                    .setVideoViewSize(videoSize, 2, initVerticalWidth - initPicHeight);
        } else if (video.getVideoWidth() > video.getVideoHeight()) {
            playerView
                    .setVideoViewSize(videoSize, 1, initVerticalWidth);
        } else {
            playerView
                    .setVideoViewSize(videoSize, 2,
                            initHorizontalWidth - initPicHeight);
        }
        setupVideoContainerLayout();
    }

    /**
     * Phone sizing. On a landscape screen, tall videos go beside the card and wide videos share
     * the rounded container. Portrait screens always size from the short edge.
     */
    private void initVideoLayoutBySize(AdVideoSize videoSize, int baseSize) {
        if (video.getOrientation() == 1) {
            if (video.getVideoHeight() > video.getVideoWidth()) {
                initHorizontalMobileVideoLayout(videoSize, baseSize);
            } else {
                initMobileVideoLayout(videoSize);
            }
        } else {
            initVerticalMobileVideoLayout(videoSize, baseSize);
        }
    }

    /**
     * Sizes the player with mode 1 from the given edge, then makes the video container the same
     * size and centres it. Container params that are not FrameLayout params are left unchanged.
     */
    private void initVerticalMobileVideoLayout(AdVideoSize videoSize, int videoBaseSize) {
        playerView
                .setVideoViewSize(videoSize, 1, videoBaseSize);
        View videoContainer = findViewById(R.id.ad_reward_video_container);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) layoutParams;
            AdVideoSize videoViewSize = playerView.getFinalPlayerSize();
            if (videoViewSize != null) {
                tempParams.width = videoViewSize.getWidth();
                tempParams.height = videoViewSize.getHeight();
            }
            tempParams.gravity = Gravity.CENTER;
            videoContainer.setLayoutParams(tempParams);
        } else {
            HiAdsLog.error(TAG,
                    "initVerticalMobileVideoLayout adRewardVideoContainer layoutParams error!!!");
        }
    }

    /**
     * Only the container width follows the player. Its height stays as the layout defines it, so
     * the tall video fills the screen height beside the card.
     */
    private void initHorizontalMobileVideoLayout(AdVideoSize videoSize, int videoBaseSize) {
        HiAdsLog.info(TAG,
                "initHorizontalMobileVideoLayout,videoBaseSize:" + videoBaseSize);
        playerView
                .setVideoViewSize(videoSize, 2, videoBaseSize);
        View videoContainer = findViewById(R.id.ad_reward_video_container);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        AdVideoSize adVideoSize = playerView.getFinalPlayerSize();
        if (adVideoSize != null) {
            layoutParams.width = adVideoSize.getWidth();
        }
        videoContainer.setLayoutParams(layoutParams);
    }

    /**
     * Posted so the rounded container has a measured width before the video and text widths are
     * divided up.
     */
    private void initMobileVideoLayout(AdVideoSize videoSize) {
        RadiusLinearLayout radiusLinearLayout = findViewById(R.id.ad_video_pt_container);
        radiusLinearLayout.post(() -> initHorizontalPadLayout(radiusLinearLayout, videoSize));

    }

    private void initHorizontalPadLayout(RadiusLinearLayout radiusLinearLayout,
                                         AdVideoSize videoSize) {
        // The row splits into a fixed-width text column and a video column that takes the
        // remaining width.
        int containerWidth = radiusLinearLayout.getMeasuredWidth();

        //给左右布局的容器一个圆角
        radiusLinearLayout.setRadius(getResources().getDimension(R.dimen.honor_ads_reward_dimens_16));

        // 图文区域宽度
        int maxVideoRegionWidth = (int) getResources().getDimension(R.dimen.honor_ads_reward_dimens_200);
        // 视频可视区域
        int videoRegionWidth = containerWidth - maxVideoRegionWidth;

        HiAdsLog.info(TAG,
                "initHorizontalMobileHorizontalVideoLayout,containerWidth:"
                        + containerWidth + ",videoBaseSize: " + videoRegionWidth);

        // For example, a 2000 px container and a 600 px text-column dimension leave 1400 px for
        // the video, sized with mode 1.
        playerView
                .setVideoViewSize(videoSize, 1, videoRegionWidth);

        AdVideoSize videoViewSize = playerView.getFinalPlayerSize();

        // 修复播放区域
        View videoContainer = findViewById(R.id.ad_reward_video_container);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();

        ViewGroup.LayoutParams textContainerLayoutParams = pictureTextContainer.getLayoutParams();

        if (videoViewSize != null) {
            layoutParams.width = videoViewSize.getWidth();
            layoutParams.height = videoViewSize.getHeight();
            // The text column copies the video height so that both halves of the row line up.
            textContainerLayoutParams.height = videoViewSize.getHeight();
        }
        videoContainer.setLayoutParams(layoutParams);

        // 广告描述区宽度
        textContainerLayoutParams.width = maxVideoRegionWidth;
        // The text column gets a fixed width even when the player reports no final size.
        pictureTextContainer.setLayoutParams(textContainerLayoutParams);
    }

    /**
     * Shared last step of the foldable and tablet sizing. It only works when the container sits in
     * a FrameLayout, and otherwise logs an error and leaves the container as it is.
     */
    private void setupVideoContainerLayout() {

        // 利用 playerView 的数据修复播放区域
        View videoContainer = findViewById(R.id.ad_reward_video_container);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) layoutParams;
            AdVideoSize videoViewSize = playerView.getFinalPlayerSize();
            if (videoViewSize != null) {
                tempParams.width = videoViewSize.getWidth();
                tempParams.height = videoViewSize.getHeight();
            }
            tempParams.gravity = Gravity.CENTER;
            videoContainer.setLayoutParams(tempParams);
            HiAdsLog.info(TAG,
                    "screenWidth11: " + tempParams.width);
        } else {
            HiAdsLog.error(TAG,
                    "setAdPlayerViewCenterLayout adRewardVideoContainer layoutParams error!!!");
        }
    }

    /**
     * Replaces the playback chrome with a full-screen card that only the close icon dismisses.
     * That icon ends the activity without the retention prompt.
     */
    private void showPlayFinishDialog() {
        // onVideoEnd can arrive after the activity has started finishing, and showing a dialog
        // then would fail.
        if (!ActivityUtil.isAlive(this)) {
            HiAdsLog.error(TAG, "showPlayFinishDialog activity is finish");
            return;
        }
        // Hides the top bar and action views so they do not show under or through the dialog.
        hideLabelAndTimeViews();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.honor_ads_reward_dialog_style);

        View view = LayoutInflater.from(this).inflate(R.layout.honor_ads_reward_video_finish_dialog, null);
        FrameLayout pictureTextView = view.findViewById(R.id.ad_picture_text_view);
        View contentView = findViewById(android.R.id.content);
        // Posted so the column layout reads the content view's measured size, not zero.
        contentView.post(() -> initPictureTextLayout(contentView, pictureTextView));

        // The factory may return null, and then the dialog shows only its close icon with nothing
        // clickable.
        View pictureTextButton = PictureTextViewFactory.createFinishDialogView(this, baseAd);
        if (pictureTextButton != null) {
            pictureTextView.addView(pictureTextButton);
            bindPictureTextView(pictureTextButton);
        }

        finishDialog = builder.create();

        // Back and outside taps are disabled, so the close icon is the only way out.
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.setCancelable(false);

        // 添加取消按钮
        ImageView imageView = view.findViewById(R.id.ad_close_dialog);
        ViewGroup.LayoutParams closeLayoutParams = imageView.getLayoutParams();
        if (closeLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) closeLayoutParams;
            // Pushes the close icon below the status bar, because the dialog window extends under
            // it.
            tempParams.topMargin = ScreenUtil.getStatusBarHeight();
        } else {
            HiAdsLog.error(TAG,
                    "showPlayFinishDialog closeLayoutParams error!!!");
        }
        // Dismisses first so no dialog window is left attached when the activity finishes, then
        // reports the finish.
        imageView.setOnClickListener(v -> {
            finishDialog.dismiss();
            new ActivityFinishEvent(baseAd.getAdUnitId(),
                    ReportParamsUtil.fromAd(baseAd), "showPlayFinishDialog,finish")
                    .report();
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });

        // Must run after the close listener is set, because it installs the prepared view as the
        // dialog content.
        showDialogWindow(view);
    }

    /**
     * 隐藏顶部标签栏与播放时长
     */
    private void hideLabelAndTimeViews() {
        // INVISIBLE keeps the space the views take, so the layout does not shift under the dialog.
        labelCountVolumeLayout.setVisibility(View.INVISIBLE);
        videoTimeView.setVisibility(View.INVISIBLE);
        releaseActionViews();
    }

    /**
     * Full-screen flags go on before show. Size and content are set after show, because showing
     * installs the default alert layout, which setContentView then replaces with the custom view.
     */
    private void showDialogWindow(View view) {
        Window dialogWindow = finishDialog.getWindow();
        setFullScreenWindow(finishDialog.getWindow());
        finishDialog.show();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setContentView(view);
        }
    }

    /**
     * A tap on the card reports type 9, the icon 0 and the brand text 2. The shared touch listener
     * also records coordinates for these reports.
     */
    private void bindPictureTextView(View pictureTextView) {
        pictureTextView.setOnTouchListener(touchListener);

        TextView textView = pictureTextView.findViewById(R.id.ad_brand);
        ImageView iconView = pictureTextView.findViewById(R.id.ad_image);

        pictureTextView.setOnClickListener(new ActionClickListener(9));
        iconView.setOnClickListener(new ActionClickListener(0));
        textView.setOnClickListener(new ActionClickListener(2));
    }

    private void initPictureTextLayout(View contentView, FrameLayout pictureTextView) {
        // The finish dialog card gets its own column spec, measured against the activity's content
        // view.
        String layoutParam = "c4m12g12t4-c4m12g12t8-c6m12g12t12";
        RewardUtil.setColumnLayout(this, layoutParam,
                contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), pictureTextView);
    }

    @Nullable
    private Button getDialogButton(int whichButton) {
        if (retentionDialog != null) {
            return retentionDialog.getButton(whichButton);
        }

        return null;
    }

    /**
     * 根据播放进度更新剩余激励时间
     *
     * @param position 播放位置
     * @param duration 视频时长
     */
    private void updateCountdown(long position, long duration) {
        HiAdsLog.debug(TAG, "reward===>mHasStartCountAfterError: " + countStartedAfterError);
        // When the fallback tick is running, player progress must not overwrite its per-second
        // countdown.
        if (countStartedAfterError) {
            return;
        }
        HiAdsLog.debug(TAG,
                "reward===>" + rewarded + " position: " + position + ",duration: " + duration);
        if (!rewarded) {
            // The reward is reached once the video is at least as long as the threshold and
            // playback reaches it. For example, with a 30 s video and a 15 s threshold, position
            // 15000 gives 0.
            if (video.getVideoDuration() >= video.getRewardingDuration()
                    && position >= video.getRewardingDuration() * 1000L
                    || video.getVideoDuration() < video.getVideoDuration() && position == duration) {
                leftCountTime = 0L;
            } else {
                long totalCountTime = Math.min(duration, video.getRewardingDuration() * 1000L);
                // Integer division truncates. With a 30000 ms duration, a 15 s threshold and
                // position 4200, the result is (15000 - 4200) / 1000 = 10. A 10 s video with a 15
                // s threshold counts down to its own end instead.
                leftCountTime = (totalCountTime - position) / 1000L;
                HiAdsLog.debug(TAG,
                        "reward===>totalCountTime:" + totalCountTime + ",left:" + leftCountTime);
            }
        }
        // Runs even after the reward, so the label keeps showing the rewarded text.
        refreshRewardText();
    }

    /**
     * The only place the reward is granted. The flag is set before the reports, so later calls
     * just repeat the rewarded text and the success report and onRewarded go out once.
     */
    private void refreshRewardText() {
        if (!rewarded) {
            if (leftCountTime > 0) {
                countdownView.setText(getString(R.string.ads_reward_video_count_other, leftCountTime));
            } else {
                // Setting this first also makes doWhenFinish finish directly and stops onDestroy
                // from sending a failure report.
                rewarded = true;

                countdownView.setText(getResources().getString(com.hihonor.adsdk.base.R.string.ads_rewarded));

                HiAdsLog.info(TAG, "onRewarded===>");
                //上报激励数据
                new RewardSuccessEvent(baseAd, rewardItem, baseAd.getAdUnitId(),
                        ReportParamsUtil.fromAd(baseAd))
                        .addParam("reward_source", rewardSource).report();

                //广告完成奖励给客户端
                AnimateEventManager.getInstance().onRewarded(baseAd.getAdId(), rewardItem);
            }
        } else {
            // Covers a reward flag restored from saved state, or repeated progress updates after
            // the grant.
            countdownView.setText(getResources().getString(com.hihonor.adsdk.base.R.string.ads_rewarded));
        }
    }

    /**
     * Resolves every view of the current layout and resets the touch-record objects. It then
     * applies the label and close flags, fills the card and shows the current countdown. It must
     * run again after every addLayout, because the old views are discarded.
     */
    private void bindViews() {
        rootView = findViewById(R.id.ad_reward_root);
        playerView = findViewById(R.id.ad_video_player);

        sensorActionView = findViewById(R.id.ad_sensor_action_view);
        slideActionView = findViewById(R.id.ad_slide_action_view);

        videoTimeView = findViewById(R.id.ad_video_time);

        labelCountVolumeLayout = findViewById(R.id.ad_label_count_volume_close);
        countdownView = findViewById(R.id.ad_countdown);
        pictureTextContainer = findViewById(R.id.ad_picture_text_view);
        volumeView = findViewById(R.id.ad_video_volume);
        closeView = findViewById(R.id.ad_video_close);

        // New instances here drop touch data left over from the previous layout.
        downPoint = new Point();
        upPoint = new Point();
        touchPressurePoint = new PointF();
        clickInfo = new ClickInfo();

        // 设置标签、关闭按钮显示
        if (baseAd.getAdFlag() == 0) {
            // An ad flag of 0 hides the ad label and its divider.
            findViewById(R.id.ad_label).setVisibility(View.GONE);
            findViewById(R.id.ad_label_count_divider).setVisibility(View.GONE);
        }

        // A close flag of 0 removes the close icon, leaving back as the only way to leave.
        if (baseAd.getCloseFlag() == 0) {
            findViewById(R.id.ad_volume_close_divider).setVisibility(View.GONE);
            findViewById(R.id.ad_video_close).setVisibility(View.GONE);
        }

        displayPictureTextView();

        initAdLabelLayout();

        // Shows the starting seconds right away. If leftCountTime is already 0, this grants the
        // reward immediately.
        refreshRewardText();
    }

    /**
     * Landscape videos without the forced vertical layout get the centred landscape card. Every
     * other case gets the portrait card.
     */
    private void displayPictureTextView() {
        HiAdsLog.info(TAG, "displayPictureTextView#call method");

        if (video.getOrientation() != 0 && !RewardUtil.useVerticalLayout()) {
            initPictureTextView();
            return;
        }
        initPictureTextContainer();
        HiAdsLog.error(TAG,
                "displayPictureTextView#unable to display flot view, layout type no match.");
    }

    /**
     * The card is centred vertically in the container. The container is shown even when the
     * factory returns no card.
     */
    private void initPictureTextView() {
        View pictureTextView = PictureTextViewFactory.createLandscapeView(this, baseAd);
        if (pictureTextView != null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            pictureTextContainer.addView(pictureTextView, layoutParams);
            bindPictureTextView(pictureTextView);
        }

        pictureTextContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the landscape card, this one takes the container's default top-start placement.
     */
    private void initPictureTextContainer() {
        View containerView = PictureTextViewFactory.createPortraitView(this, baseAd);
        if (containerView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            pictureTextContainer.addView(containerView, layoutParams);
            bindPictureTextView(containerView);
        }

        pictureTextContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the label, countdown, volume and close bar below the status bar, because the window
     * is drawn under it.
     */
    private void initAdLabelLayout() {
        if (labelCountVolumeLayout != null) {
            ViewGroup.LayoutParams adLabelCountVolumeCloseLayoutParams = labelCountVolumeLayout.getLayoutParams();
            if (adLabelCountVolumeCloseLayoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) adLabelCountVolumeCloseLayoutParams;
                tempParams.topMargin = ScreenUtil.getStatusBarHeight();
            } else {
                HiAdsLog.error(TAG,
                        "initAdLabelRewardVolumeCloseLayout,"
                                + "adLabelCountVolumeCloseLayoutParams topMargin error!!!");
            }
        }
    }

    /**
     * A new id is created each time initAdLayout runs, so each replay after rotation has its own
     * exposure record, checked by isExposure.
     */
    private void parseExposureId() {
        HiAdsLog.info(TAG, "call init exposure id");
        if (baseAd != null) {
            exposureId = ExposureUtil.createExposureId(baseAd);
            HiAdsLog.info(TAG, "init exposure id\uff1a " + exposureId);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViewListeners() {
        rootView.setOnClickListener(new ActionClickListener(9));
        rootView.setOnTouchListener(touchListener);

        // The close report is sent even when doWhenFinish then shows the retention dialog instead
        // of closing.
        closeView.setOnClickListener(view -> {
            HiAdsLog.info(TAG, "adVideoClose.setOnClickListener");
            new CloseClickEvent(baseAd, baseAd.getAdUnitId(),
                    ReportParamsUtil.fromAd(baseAd)).report();
            doWhenFinish();
            NBSActionInstrumentation.onClickEventExit();
        });

        playerView.setOnClickListener(new ActionClickListener(5));
        playerView.setOnTouchListener(touchListener);
    }

    /**
     * Applies the stored mute state before wiring the toggle, so the icon matches the player from
     * the start.
     */
    private void bindVolumeListener() {
        setVolumeAndDrawable(muteState == 0);

        volumeView.setOnClickListener(
                view -> {
                    // 反转
                    boolean toMuted = !playerView.isMuted();
                    // The toggle flips from the player's actual state, not from muteState, and
                    // stores the result as 0 for muted and 1 for sound on, which onResume
                    // reapplies.
                    setVolumeAndDrawable(toMuted);
                    muteState = toMuted ? 0 : 1;
                    NBSActionInstrumentation.onClickEventExit();
                });
    }

    /**
     * 处理静音图标状态设置
     *
     * @param toMuted 静音图标状态
     */
    private void setVolumeAndDrawable(boolean toMuted) {
        HiAdsLog.info(TAG,
                "RewardActivity#setVolumeAndDrawable,mute:" + muteState);
        // 静音状态改变 --> 播放器控制静音或取消静音
        if (playerView != null) {
            // The player may be null when no player view is bound yet; the icon is still updated.
            playerView.setMuted(toMuted);
        }

        // 静音状态改变 --> 绘制相应icon
        if (toMuted) {
            volumeView.setImageDrawable(DrawableUtil.getDrawable(this,
                    R.drawable.ic_honor_ads_volume_off));
        } else {
            volumeView.setImageDrawable(DrawableUtil.getDrawable(this,
                    R.drawable.ic_honor_ads_volume_on));
        }
    }

    /**
     * Binds the ad, sizes and starts the player, then attaches the progress listener, touch and
     * close handlers and the volume toggle. Finally it shows 0 elapsed out of the full length.
     */
    private void playVideo() {
        playerView.bindAd(baseAd);

        VideoReportBean videoReportBean = new VideoReportBean();
        videoReportBean.setHasVoice(String.valueOf(video.getMute()));
        videoReportBean.setScene(String.valueOf(1));
        videoReportBean.setVideoType(String.valueOf(1));

        // The video container is sized in a posted task, so the box settles after play has been
        // called.
        initVideoLayout();
        playerView.setVideoReportBean(videoReportBean);

        playerView.play();

        reportBindResult();
        playerView.setVideoListener(videoPlayListener);

        bindViewListeners();

        bindVolumeListener();

        // Converts the duration from seconds to milliseconds, the unit formatTime also gets from
        // onProgressUpdate.
        String timeText = RewardUtil.formatTime(0L, video.getVideoDuration() * 1000L);
        videoTimeView.setText(timeText);
    }

    /**
     * 上报广告绑定视图结果
     */
    private void reportBindResult() {
        // Reports the bind outcome: code 0 with the unit id, or an error event without ad
        // parameters when no ad is bound.
        if (baseAd == null) {
            new RewardBindViewEvent(30063, "ad is null.AD bind to view\uff0cbut has err.", "",
                    ReportParamsUtil.withoutAd()).report();
            HiAdsLog.info(TAG, "mBaseAd#mBaseAd is null.");
            return;
        }
        new RewardBindViewEvent(0, "AD bind to view.", baseAd.getAdUnitId(),
                ReportParamsUtil.fromAd(baseAd)).report();
    }

    /**
     * Sets up the reward and starts the ad once the layout fits the video. It is called from
     * onAdsCreate or after a configuration change, so it can run more than once per activity.
     */
    private void initAdLayout() {
        // Without a caller-supplied reward item, one is built from the ad's video. A supplied item
        // instead overwrites the video's reward name and amount, so later reads of the video see
        // the caller's values.
        if (rewardItem == null) {
            rewardItem = new RewardItem(video.getRewardingNum(), video.getRewardingName());
        } else {
            baseAd.getVideo().setRewardingName(rewardItem.getType());
            baseAd.getVideo().setRewardingNum(rewardItem.getAmount());
        }

        // Only slide-type ads let the long swipe in the touch listener trigger a click.
        slideEnabled = ActionTypeUtil.isSlideAction(baseAd.getActionType());
        playVideo();

        if (sensorActionView != null) {
            sensorActionView.bindAd(baseAd);
            sensorActionView.setActionTriggerListener(this);
        }
        if (slideActionView != null) {
            slideActionView.bindAd(baseAd);
        }

        // 生成本次曝光id
        parseExposureId();
    }

    /**
     * True once the tracking for the current exposure id has recorded an exposure.
     * reportCloseEvent skips the show-failure report in that case.
     */
    public boolean isExposure() {
        boolean result = ExposureUtil.isExposed(exposureId);
        HiAdsLog.info(TAG, "Call isExposure. result: " + result);
        return result;
    }

    /**
     * 展示放弃奖励挽留弹窗
     */
    private void showRetentionTip() {
        // Builds the give-up prompt from the seconds still left. The reward amount and name are
        // added only when the video's reward field is 1. Resume continues playback, and give up
        // finishes the activity.
        int dialogTheme = getRetentionDialogTheme();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);

        StringBuilder tipMessageBuilder = new StringBuilder();
        String otherTip = getResources().getString(R.string.ads_reward_retention_tip_before_other,
                leftCountTime);
        tipMessageBuilder.append(otherTip);
        // stripTrailingZeros drops a redundant fraction, so an amount of 5.0 shows as "5" and 2.50
        // as "2.5", followed by the reward name.
        if (rewardItem != null && video.getReward() == 1) {
            String rewarded =
                    new BigDecimal(String.valueOf(rewardItem.getAmount())).stripTrailingZeros().toPlainString()
                            + " " + rewardItem.getType();
            tipMessageBuilder.append(rewarded);
            //添加换行
            tipMessageBuilder.append(System.lineSeparator());
        }

        String afterTip = getResources()
                .getString(com.hihonor.adsdk.base.R.string.ads_reward_retention_tip_after);
        tipMessageBuilder.append(afterTip);

        // Both buttons dismiss the dialog through the default AlertDialog behaviour before the
        // method references run.
        builder.setPositiveButton(
                getString(com.hihonor.adsdk.base.R.string.ads_download_button_resume), this::onRetentionResume);
        builder.setNegativeButton(getString(com.hihonor.adsdk.base.R.string.ads_reward_video_give_up), this::onRetentionGiveUp);
        retentionDialog = builder.create();

        // 自定义内容，设置上方的空白距离
        TextView textView = new TextView(this);
        textView.setText(tipMessageBuilder.toString());
        textView.setGravity(Gravity.CENTER);
        int topPadding = (int) this.getResources().getDimension(R.dimen.honor_ads_reward_dimens_24);
        textView.setPadding(0, topPadding, 0, 0);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.honor_ads_magic_text_primary));
        retentionDialog.setView(textView);

        // Back and outside taps cannot dismiss the dialog, so the viewer must choose a button.
        retentionDialog.setCanceledOnTouchOutside(false);
        retentionDialog.setCancelable(false);

        showRetentionDialog();
    }

    /**
     * 获取放弃奖励弹窗主题
     *
     * @return 主题id
     */
    private int getRetentionDialogTheme() {
        String themeName;
        if (ScreenUtil.isDarkMode()) {
            themeName = DIALOG_STYLE_DARK;
        } else {
            themeName = DIALOG_STYLE_LIGHT;
        }
        // getIdentifier returns 0 when the named theme is not present on the device.
        return this.getResources().getIdentifier(themeName, null, null);
    }

    /**
     * The same full-screen flags as the activity are applied before show, so the bars do not
     * reappear while the dialog is up.
     */
    private void showRetentionDialog() {
        // 主动调用show后，才可以对其btn进行操作，取得Button对象
        setFullScreenWindow(retentionDialog.getWindow());
        retentionDialog.show();
        Button button = getDialogButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            // Turns off all-caps on both buttons and gives the give-up button the secondary text
            // colour.
            button.setAllCaps(false);
            button.setTextColor(getResources().getColor(R.color.honor_ads_magic_color_text_secondary));
        }
        button = getDialogButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setAllCaps(false);
        }
    }

    /**
     * Reports a give-up click (button 0) on dialog type 2, then a finish event. The reward failure
     * itself is reported later from onDestroy.
     */
    private void onRetentionGiveUp(DialogInterface dialog, int button) {
        // Skips a second report if the activity is already finishing.
        if (!this.isFinishing()) {
            ReportParams reportParams = ReportParamsUtil.fromAd(baseAd);
            DialogClickEvent giveupReport =
                    new DialogClickEvent(
                            String.valueOf(2),
                            baseAd.getAdUnitId(),
                            reportParams);
            giveupReport.addParam("button", String.valueOf(0)).report();

            new ActivityFinishEvent(baseAd.getAdUnitId(),
                    reportParams,
                    "RewardActivity Finish ")
                    .report();

            finish();
        }
    }

    /**
     * Reports a keep-watching click (button 1) and resumes the paused player. The countdown then
     * goes on from the player's progress.
     */
    private void onRetentionResume(DialogInterface dialog, int button) {
        DialogClickEvent keepReport =
                new DialogClickEvent(String.valueOf(2),
                        baseAd.getAdUnitId(),
                        ReportParamsUtil.fromAd(baseAd));
        keepReport.addParam("button", String.valueOf(1)).report();
        if (playerView != null) {
            playerView.resume();
        }
    }

    /**
     * Shared exit path for back and the close icon. Unrewarded viewers get a paused video and the
     * retention prompt. Rewarded viewers, or a screen with no video, finish at once.
     */
    private void doWhenFinish() {
        if (video == null) {
            HiAdsLog.error(TAG, "doWhenFinish,mVideo is null,finish");
            finish();

        } else {
            HiAdsLog.info(TAG, "doWhenFinish,isRewarded: " + rewarded);
            ReportParams reportParams = ReportParamsUtil.fromAd(baseAd);
            // A dialog-show event of type 2 is sent before the prompt appears.
            if (!rewarded) {
                DialogShowEvent closeReport =
                        new DialogShowEvent(
                                String.valueOf(2),
                                baseAd.getAdUnitId(),
                                reportParams);
                closeReport.report();

                if (playerView != null) {
                    playerView.pause();
                }
                // Each call builds a new dialog and replaces the field, which getDialogButton and
                // onConfigurationChanged read.
                showRetentionTip();
            } else {
                new ActivityFinishEvent(baseAd.getAdUnitId(),
                        reportParams,
                        "doWhenFinish,isRewarded")
                        .report();
                finish();
            }
        }
    }

    /**
     * Sends the reports first and then hands the click to RewardUtil with the view tracker.
     */
    private void triggerClick(int clickType, int actionType) {
        HiAdsLog.info(TAG, "triggerClick...clickType = " + clickType);
        reportClickEvent(clickType, actionType);
        RewardUtil.handleClick(baseAd, viewTracker);
    }

    private void reportCloseEvent() {
        // 未曝光时上报展示失败原因
        if (Objects.isNull(baseAd) || isExposure()) {
            return;
        }

        // The third-party failure track is sent only when the ad has track URLs, and it carries
        // the last recorded error message.
        if (baseAd.getTrackUrl() != null) {
            TrackEvent failTrackEvent = new ShowFailTrackEvent(30094, errorMessage);
            failTrackEvent.report(baseAd, baseAd.getTrackUrl().getCommons());
        }

        // The analytics failure event also carries the stored error code. This is the player's
        // code, or the start-failure code from parseIntent.
        new ShowFailEvent(
                30094, errorMessage,
                baseAd.getAdUnitId(),
                ReportParamsUtil.fromAd(baseAd))
                .addParam("code", String.valueOf(errorCode))
                .report();

    }

    /**
     * Sends an analytics click, then a tracking click with the recorded touch coordinates,
     * pressures, times and ad view size. Finally it notifies the listener.
     */
    private void reportClickEvent(int clickType, int actionType) {
        if (baseAd == null) {
            HiAdsLog.info(TAG, "clickReport mBaseAd is null");
            return;
        }

        new AdClickEvent(baseAd, baseAd.getAdUnitId(),
                ReportParamsUtil.fromAd(baseAd), clickType, 0).report();

        // When the ad view cannot be found, the width and height from an earlier click or the
        // defaults of a new ClickInfo are reported.
        View contentView = AdViewUtil.findAdView(containerLayout, baseAd);

        if (contentView != null) {
            clickInfo.setWidth(contentView.getWidth());
            clickInfo.setHeight(contentView.getHeight());
        }

        // After the click type come the up pressure (y) and then the down pressure (x).
        TrackEvent buttonClickEvent = new ClickTrackEvent(downPoint.x, downPoint.y, upPoint.x,
                upPoint.y, clickType, touchPressurePoint.y, touchPressurePoint.x, 0, actionType)
                .setDownTime(clickInfo.getDownTime())
                .setUpTime(clickInfo.getUpTime())
                .setAdViewHeight(clickInfo.getHeight())
                .setAdViewWidth(clickInfo.getWidth());
        if (baseAd.getTrackUrl() != null) {
            buttonClickEvent.report(baseAd, baseAd.getTrackUrl().getClicks());
        }

        // The listener may already be null after destroy or when none was set; the reports are
        // still sent.
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /**
     * Public entry point. It warms up a connection for the video URL, passes the ad and optional
     * reward item as parcelables, and reports a launch failure when the start result code is not
     * 0.
     */
    public static void startRewardActivity(Activity activity, BaseAd baseAd, RewardItem rewardItem) {
        HiAdsLog.info(TAG, "startRewardActivity");
        // Runs before the launch so connection setup can overlap with the activity starting.
        preConnectTcp(baseAd);

        Bundle value = new Bundle();
        value.putParcelable(INTENT_INFO_KEY, baseAd);
        value.putParcelable(INTENT_REWARD_KEY, rewardItem);
        StartActivityResult result = ActivityStartUtil.startActivity(activity, RewardActivity.class,
                value);
        HiAdsLog.info(TAG, "startRewardActivity,result:" + result);
        // reward_source is "1" when no reward item was passed and "0" otherwise, the same mapping
        // parseIntent uses.
        if (result.getCode() != 0) {
            String adUnitId = baseAd != null ? baseAd.getAdUnitId() : "";
            new AdExceptionEvent(adUnitId,
                    ReportParamsUtil.withoutAd(), 30100, result.getMessage())
                    .addParam("code",
                            String.valueOf(result.getCode()))
                    .addParam("reward_source", Objects.isNull(rewardItem) ? "1" : "0")
                    .report();
        }
    }

    /**
     * A null ad only logs a warning. An ad without a video passes an empty URL to the
     * pre-connector.
     */
    private static void preConnectTcp(BaseAd baseAd) {
        if (Objects.isNull(baseAd)) {
            HiAdsLog.warn(TAG, "preConnectTcp baseAd is null");
            return;
        }

        String videoUrl = baseAd.getVideo() != null ? baseAd.getVideo().getVideoUrl() : "";
        VideoPreConnector.getInstance().preConnect(HttpClientManager.getInstance().getClient(), videoUrl);
    }

    /**
     * 获取广告监听器
     *
     * @return 广告监听器
     */
    public static AdListener getAdListener() {
        // Static and shared by every instance; onDestroy and reportStartError reset it to null.
        return adListener;
    }

    /**
     * 设置广告监听器
     *
     * @param listener listener
     */
    public static void setAdListener(AdListener listener) {
        // Must be called before startRewardActivity, because parseIntent attaches the listener to
        // the ad during creation.
        adListener = listener;
    }

    /**
     * Returns true when creation must stop: missing ad, missing video or an ad sub-type other than
     * 13. In each case reportStartError has already finished the activity. A missing listener is
     * only reported, and creation goes on.
     */
    private boolean parseIntent(Intent serviceIntent) {
        baseAd = serviceIntent.getParcelableExtra(INTENT_INFO_KEY);
        rewardItem = serviceIntent.getParcelableExtra(INTENT_REWARD_KEY);
        HiAdsLog.info(TAG,
                "onCreate,mRewardItem is null?: " + Objects.isNull(rewardItem));
        // The source is set before any early return, so a start-error report still carries it.
        if (Objects.isNull(rewardItem)) {
            rewardSource = "1";
        } else {
            rewardSource = "0";
        }

        if (baseAd == null) {
            HiAdsLog.info(TAG, "onCreate, but mBaseAd is null");
            errorCode = 30056;
            errorMessage = "Open RewardActivity, but ad is null.";
            reportStartError(30056, errorMessage);
            return true;
        }

        // The ad reports through the same static listener this screen calls directly.
        if (adListener != null) {
            baseAd.setAdListener(adListener);
        } else {
            HiAdsLog.info(TAG, "onCreate, but mAdListener is null");
            new AdExceptionEvent(
                    baseAd.getAdUnitId(),
                    ReportParamsUtil.withoutAd(), 30056,
                    "Open RewardActivity, but ad Listener is null.").report();
        }
        // The tracker is bound before the video check, so it holds the ad even if creation stops
        // below.
        viewTracker.bindAd(baseAd);

        video = baseAd.getVideo();
        if (video == null) {
            HiAdsLog.info(TAG, "onCreate, but mVideo is null");
            errorCode = 30056;
            errorMessage = "Open RewardActivity, but video is null.";
            reportStartError(30056, errorMessage);
            return true;
        }

        // Only sub-type 13 is played here; any other value stops creation with error 30041.
        if (baseAd.getSubType() != 13) {
            HiAdsLog.info(TAG, "onCreate, but ad subType not support");
            errorCode = 30041;
            errorMessage = "ad subType not support ";
            reportStartError(30041, errorMessage);
            return true;
        }
        return false;
    }

    /**
     * Reports stage 2 of the show flow with the error and tells the listener that the impression
     * failed. It then finishes the activity.
     */
    private void reportStartError(int errorCode, String tempErrorMsg) {
        final String adUnitId = Objects.isNull(baseAd) ? "" : baseAd.getAdUnitId();
        new ShowStageEvent(
                adUnitId,
                ReportParamsUtil.fromAd(baseAd))
                .addParam("type", "2")
                .addParam("stage", "2")
                .addParam("error_code", String.valueOf(errorCode))
                .addParam("error_msg", tempErrorMsg).addParam("reward_source", rewardSource).report();
        // Clearing the listener here stops onDestroy from also sending onAdClosed after the
        // failure callback.
        if (adListener != null) {
            adListener.onAdImpressionFailed(errorCode, tempErrorMsg);
            adListener = null;
        }
        // finish only schedules the end of the activity. The caller must return at once, which
        // onAdsCreate does through parseIntent's true result.
        finish();
    }

}
