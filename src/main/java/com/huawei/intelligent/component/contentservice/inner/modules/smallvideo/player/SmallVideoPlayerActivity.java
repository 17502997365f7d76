/*
 * Shows a full-screen vertical pager of short videos and ads that share one player, the
 * VideoPlayerManager2 singleton. The first item is built from intent extras; its first bind starts
 * playback and asks the presenter for more, and later page scrolls stop the old item and switch to
 * the new one. createPlayer waits for the player to be prepared by reposting message 106, then a
 * PlayTask on a pool thread calls startPlayTask, which sets the data source and posts the texture
 * attach to the UI thread. A main-looper Handler runs the message codes: 103 progress, 106 retry,
 * 107 loading timeout, 111 show loading, 112 like, 113 single tap, 114 tap-count reset.
 * mCurPlayPos against the adapter's current play position tells events for the current item from
 * stale ones.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AudioFocusManager;
import com.huawei.intelligent.component.contentservice.TransitionCallback;
import com.huawei.intelligent.component.contentservice.TransitionController;
import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.TransitionFinisher;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NavigationChangeReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.SmallVideoGuideActivity;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.TransitionParam;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.SwipeBackBaseActivity;
import com.huawei.intelligent.component.contentservice.PageScrollListener;
import com.huawei.intelligent.component.contentservice.DefaultMoreDialogCallBack;
import com.huawei.intelligent.component.contentservice.VideoTypeResolver;
import com.huawei.intelligent.component.contentservice.SmallVideoAdViewHolder;
import com.huawei.intelligent.component.contentservice.EventMessage;
import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.PicAdViewHolder;
import com.huawei.intelligent.component.contentservice.VideoPlayerManager2;
import com.huawei.intelligent.component.contentservice.SmallVideoPlayerAdapter;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.SmallVideoBaseViewHolder;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.BlankViewHolder;
import com.huawei.intelligent.component.contentservice.SmallVideoView;
import com.huawei.intelligent.component.contentservice.PlaybackTracker;
import com.huawei.intelligent.component.contentservice.SmallVideoPlayerPresenter;
import com.huawei.intelligent.component.contentservice.SmallVideoViewHolder;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.wisevideo.WisePlayer;
import com.huawei.wisevideo.util.hianalytics.HAConfigInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.PreferenceStore;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SmallVideoPlayerActivity extends SwipeBackBaseActivity implements SmallVideoView, Handler.Callback {

    public static final String TAG = "SmallVideoPlayerActivity";

    /**
     * Milliseconds to wait after a configuration change before resizing the current video to the
     * new layout.
     */
    public static final int REFRESH_DELAY_TIME = 50;

    /**
     * Milliseconds between starting the swipe-back scroll and starting the exit transition.
     */
    public static final int DELAYED_EXECUTION_FINISH = 100;

    /**
     * Tap window in milliseconds: a single tap toggles playback after this delay unless a second
     * tap arrives first, and the tap count is reset this long after a like.
     */
    public static final int STOP_DELAY_TIME = 300;

    /**
     * Once the adapter holds this many videos, no more are loaded and reaching the last one shows
     * the no-more toast.
     */
    public static final int TO_LOAD_MAX = 200;

    /**
     * The progress poller uses a single-thread scheduled executor.
     */
    public static final int CORE_POOL_SIZE = 1;

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled by getIntentArgument before initView hands it to the adapter, so onCreate must keep
     * that order.
     */
    public NewsModel mFirstVideoModel = new NewsModel();

    /**
     * Position that startPlayTask last prepared, or that switchVideoToPlay set for an ad; -1 means
     * none. It is reset to -1 by setVideoNotPlayState and by PlayerListener.onRenderingStart, and
     * callbacks compare it with the adapter's current play position to drop stale events.
     */
    public int mCurPlayPos = -1;

    /**
     * Cleared the first time position 0 is bound, so later binds of it do not start playback again.
     */
    public boolean mIsFirstEntering = true;

    // 点击的视频内容卡Id
    public String mClickVideoCardId = "";

    /**
     * Sent with mClickVideoCardId on every loadVideos call.
     */
    public String mClickVideoCpId = "";

    /**
     * Set in onResume; onPause reports the time since then as page stay time.
     */
    public long mLastResumeTime = 0;

    // Activity进入退出是否是继续播放
    public boolean mIsPlaying = false;

    // 退出播放界面的位置
    public int mLastPlayVideoPosition = 0;

    /**
     * Read from the intent with a default of false and given to the presenter in initView.
     */
    public boolean mIsChinaRegion = false;

    public ImageView mBackButton;

    public ImageView mSearchButton;

    public ImageView mMoreButton;

    public VideoRecyclerView mSmallVideoPlayerRecyclerView;

    /**
     * Main-looper handler with this activity as its Callback; created in initHandler and assumed
     * non-null from then on, including in onDestroy.
     */
    public Handler mHandler;

    public SmallVideoPlayerAdapter mSmallVideoPlayerAdapter;

    public SmallVideoPlayerPresenter mSmallVideoPlayerPresenter;

    public NavigationChangeReceiver.NavigationChangeCallback mNavigationChangeCallback;

    /**
     * Taps counted within the STOP_DELAY_TIME window; reset by messages 113 and 114 and on page
     * release.
     */
    public int mClickPlayerCount = 0;

    public TargetManager.Target mTarget = TargetManager.Target.TARGET_SMALL_VIDEO_PLAYER;

    /**
     * Set when search opens so the next onPause keeps the play state captured in onSearchClick
     * instead of overwriting it.
     */
    public boolean mIsClickSearch = false;

    public DefaultMoreDialogCallBack moreDialogActionCallBack;

    public AudioFocusManager mAudioFocusManager;

    public TransitionController mTransitionController;

    public View mainLayout;

    public TransitionParam mTargetAnimBean;

    public LinearLayout mllSmallVideoPlayerActionBar;

    public SmallViewPlayerLayoutManager viewPagerLayoutManager;

    public String mSourcePage;

    /**
     * Null until the window-insets listener runs; passed to each bindData call and used for the
     * action bar margins.
     */
    public Rect mSafeInsets;

    public PlayTask mPlaytask;

    /**
     * Non-null only while progress polling runs; startProgressService and shutdownProgressService
     * create and clear it.
     */
    public ScheduledExecutorService mProgressService;
    /**
     * Runs on the executor thread and only posts message 103, so progress UI updates happen on the
     * main thread.
     */
    public Runnable mProgressRunnable = this::sendProgressMessage;

    /**
     * Counts ACTION_UP events. First tap: count 1, message 113 after 300 ms toggles playback and
     * resets the count. A second tap within 300 ms: count 2, the pending 113 and 114 are removed,
     * 112 shows a like at the tap point, and 114 resets the count 300 ms later; further quick taps
     * repeat the like. Every event is consumed.
     */
    public View.OnTouchListener mTextureViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mClickPlayerCount++;
                // 连续点击两次及以上，显示点赞动画
                if (mClickPlayerCount > 1) {
                    mHandler.removeMessages(113);
                    mHandler.removeMessages(114);
                    Message msg = Message.obtain();
                    msg.what = 112;
                    msg.arg1 = (int) event.getX();
                    msg.arg2 = (int) event.getY();
                    mHandler.sendMessage(msg);
                    Message delayMsg = Message.obtain();
                    delayMsg.what = 114;
                    mHandler.sendMessageDelayed(delayMsg, STOP_DELAY_TIME);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 113;
                    mHandler.sendMessageDelayed(msg, STOP_DELAY_TIME);
                }
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        LogUtil.i(TAG, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Orientation is set before setContentView. getIntentArgument must precede initView, which
        // builds the adapter from mFirstVideoModel and gives the presenter mIsChinaRegion.
        // initView must precede setSafeInsets and setUpView, which use its views.
        setOrientation();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_small_video_player);
        updateStatusBar();
        setPageBackground();
        setIsPenetrate(true);
        getIntentArgument();
        initView();
        setSafeInsets();
        setUpView();
        initHandler();
        setOnListeners();
        initNewsGuide();
        initWiserPlayerAnalytics();
        registNavigationChangeReceiver();
        initAudioFocus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Left empty; window insets are handled by applySafeInsets, installed in setSafeInsets.
     */
    @Override
    public void initOnApplyWindowInsets() {
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The audio focus manager is created in onCreate, so focus is requested on every resume
        // and given up in onStop.
        if (mAudioFocusManager != null) {
            mAudioFocusManager.requestFocus();
        }
        PlaybackTracker.getInstance().onResume();
        mLastResumeTime = Utils.currentTime();
        // Restores the play state saved in onPause only once a player exists.
        if (VideoPlayerManager2.getInstance().isPlayerInitialized()) {
            setPlayState();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause", true);
        super.onPause();
        // Stay time is reported before the early returns, so it is sent on every pause.
        ReportHelper.getInstance().reportPageAndStayTime(Utils.currentTime() - mLastResumeTime,
                "67", mSourcePage);
        NewsClickReporter.getInstance().reportStayTime(
                "5", Utils.currentTime() - mLastResumeTime);
        if (!VideoPlayerManager2.getInstance().isPlayerInitialized()) {
            return;
        }
        // The flag is one-shot: it is cleared here so later pauses record the play state again.
        if (mIsClickSearch) {
            mIsClickSearch = false;
            return;
        }
        SmallVideoBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurrentHolder();

        // An ad holder is recorded as playing whatever the player state, so onResume calls play
        // for it.
        if (curViewHolder != null && curViewHolder instanceof SmallVideoAdViewHolder) {
            mIsPlaying = true;
        } else {
            mIsPlaying = VideoPlayerManager2.getInstance().isPlaying();
            LogUtil.i(TAG, "onPause isPlaying: " + mIsPlaying, true);
        }
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonFocus();
        }
        // Play status is updated before pausing; the position saved afterwards is read from the
        // paused player.
        if (mSmallVideoPlayerPresenter != null) {
            mSmallVideoPlayerPresenter.updatePlayStatus(mSmallVideoPlayerAdapter, true, false);
        }
        VideoPlayerManager2.getInstance().pause();
        PlaybackTracker.getInstance().onStop();
        VideoPlayerManager2.getInstance().savePosition(VideoPlayerManager2.getInstance().getCurrentPosition());
    }

    /**
     * Goes through setResultForFlowActivity so the exit transition plays when one is configured;
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        setResultForFlowActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy", true);
        super.onDestroy();
        mHandler.removeMessages(113);
        mHandler.removeMessages(114);
        // Presenter, adapter, navigation callback and receiver, player, tracker and poller are
        // released in turn; the final removeCallbacksAndMessages(null) also drops pending 106
        // retries, 107 timeouts and posted runnables.
        mSmallVideoPlayerPresenter.destroy();
        mSmallVideoPlayerAdapter.release();
        mSmallVideoPlayerPresenter.release();
        BroadcastReceiverManager.getInstance().clearNavigationChangeCallback(mNavigationChangeCallback);
        mNavigationChangeCallback = null;
        BroadcastReceiverManager.getInstance().unRegistNavigationChangeReceiver();
        VideoPlayerManager2.getInstance().destroy();
        PlaybackTracker.getInstance().release();
        shutdownProgressService();
        mHandler.removeCallbacksAndMessages(null);
        if (mTransitionController != null) {
            mTransitionController.release();
        }
    }

    @Override
    public void finish() {
        // On phones running Android 8.0 an EventMessage with payload 0 is posted on the default
        // EventBus before finishing.
        if (!DeviceManagerUtils.isTabletOrTahitiExpand() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            EventBus.getDefault().post(new EventMessage<>(0));
        }

        // The result is set before super.finish so the caller receives it.
        setActivityResult();
        super.finish();
        if (mTargetAnimBean != null && mTransitionController != null) {
            TransitionFinisher.finishTransition(this);
        }
    }

    /**
     * Draws behind transparent status and navigation bars. The bit operations clear FULLSCREEN,
     * add the layout-fullscreen, immersive, stable and hide-navigation layout flags, and clear
     * both light-bar flags so the bar icons draw in their light style over the video.
     */
    private void updateStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        int systemUi = window.getDecorView().getSystemUiVisibility();
        systemUi &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        systemUi = systemUi | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        systemUi &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.getDecorView().setSystemUiVisibility(systemUi);
    }

    /**
     * Makes the window format translucent and the decor background transparent so what lies behind
     * shows through during transitions and swipe-back.
     */
    private void setPageBackground() {
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.getDecorView().setBackgroundColor(getColor(R.color.transparent));
    }

    private void setSafeInsets() {
        // Looks the action bar up if initAppBar has not already done so, since applySafeInsets
        // dereferences it.
        if (mllSmallVideoPlayerActionBar == null) {
            mllSmallVideoPlayerActionBar = findViewById(R.id.ll_small_video_player_action_bar);
        }
        // The listener is applySafeInsets.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(this::applySafeInsets);
    }

    /**
     * Each insets pass recomputes mSafeInsets. A null result is logged and leaves the margins as
     * they are; otherwise the left and right insets become the action bar's side margins when its
     * parent is a RelativeLayout. A NoSuchMethodError from the platform helper is logged, and the
     * insets are returned unchanged in every case.
     */
    private WindowInsets applySafeInsets(View v, WindowInsets insets) {
        try {
            mSafeInsets = WindowManagerExReflectUtil.getSafeInsets(insets);
            if (mSafeInsets == null) {
                LogUtil.i(TAG, "onApplyWindowInsets sideRegion is null", true);
                return insets;
            }
            LogUtil.i(TAG, String.format(Locale.ENGLISH,
                    "onApplyWindowInsets L %d R %d T %d B %d", mSafeInsets.left, mSafeInsets.right,
                    mSafeInsets.top, mSafeInsets.bottom), true);
            if (mllSmallVideoPlayerActionBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mllSmallVideoPlayerActionBar
                        .getLayoutParams();
                layoutParams.leftMargin = mSafeInsets.left;
                layoutParams.rightMargin = mSafeInsets.right;
                mllSmallVideoPlayerActionBar.setLayoutParams(layoutParams);
            }
        } catch (NoSuchMethodError e) {
            LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion", true);
        }
        return insets;
    }

    /**
     * Tablets and expanded Tahiti devices follow the sensor; every other device is locked to
     * portrait. On Android 8.0 the value is written through fixAndroidOreoOrientation instead of
     * setRequestedOrientation.
     */
    private void setOrientation() {
        if (DeviceManagerUtils.isTablet() || (DeviceManagerUtils.isTahiti() && DeviceManagerUtils
                .isTahitiExpand())) {
            LogUtil.i(TAG, "setOrientation SCREEN_ORIENTATION_SENSOR", true);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                fixAndroidOreoOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            LogUtil.i(TAG, "setOrientation SCREEN_ORIENTATION_PORTRAIT", true);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                fixAndroidOreoOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Writes screenOrientation straight into the Activity's private mActivityInfo through
     * reflection and restores the field's accessibility afterwards. A missing field or access
     * failure is logged and leaves the orientation unchanged.
     */
    private void fixAndroidOreoOrientation(int orientation) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            Object object = field.get(this);
            if (object instanceof ActivityInfo) {
                ActivityInfo activityInfo = (ActivityInfo) object;
                activityInfo.screenOrientation = orientation;
            }
            field.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e(TAG, "fixOrientation " + e.getMessage(), true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i(TAG, "onConfigurationChanged", true);
        super.onConfigurationChanged(newConfig);

        // Only Tahiti devices recompute orientation, because their fold state decides between
        // sensor and portrait.
        if (DeviceManagerUtils.isTahiti()) {
            setOrientation();
        }
        // The resize is delayed 50 ms so it runs after the new configuration has been laid out.
        mHandler.postDelayed(this::updateVideoLayoutForConfig, REFRESH_DELAY_TIME);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Without a current holder every message, including progress ticks, is dropped and false
        // is returned.
        SmallVideoBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null) {
            LogUtil.w(TAG, "handleMessage curViewHolder is null", true);
            return false;
        }
        switch (msg.what) {
            case 113:
                LogUtil.i(TAG, "handleMessage 113 mCreatePlayPos : " + mCurPlayPos, true);
                pauseOrPlayVideo(curViewHolder);
                break;
            case 114:
                LogUtil.i(TAG, "handleMessage 114 mCreatePlayPos : " + mCurPlayPos, true);
                mClickPlayerCount = 0;
                break;
            case 112:
                LogUtil.i(TAG, "handleMessage 112 mCreatePlayPos : " + mCurPlayPos, true);
                if (mainLayout instanceof ViewGroup) {
                    addSmallVideoLike(msg, (SmallVideoViewHolder) curViewHolder, (ViewGroup) mainLayout);
                }
                break;
            case 107:
                LogUtil.i(TAG, "handleMessage 107 mCreatePlayPos : " + mCurPlayPos, true);
                videoLoadingError(curViewHolder);
                break;
            case 111:
                LogUtil.i(TAG, "handleMessage 111", true);
                showLoadingView(curViewHolder);
                break;
            case 103:
                // An out-of-range progress reading makes the message count as unhandled.
                if (refreshProgress(curViewHolder)) {
                    return false;
                }
                break;
            case 106:
                LogUtil.i(TAG, "handleMessage 106 isDmpPlayerPrepared " + AdPlaybackChecker.isPlayerPrepared(), true);
                Object payload = msg.obj;
                if (payload instanceof NewsModel) {
                    NewsModel newsModel = (NewsModel) payload;
                    // arg1 carries the retry count, so each repost increases it by one; the
                    // current holder is used, not the one the first attempt was for.
                    createPlayer(mSmallVideoPlayerAdapter.getCurrentHolder(), newsModel, msg.arg1 + 1);
                }
                break;
            default:
                LogUtil.w(TAG, "handleMessage invalid message", true);
                return false;
        }
        return true;
    }

    /**
     * Position and duration must both lie in 0 to 3,599,999 ms, or nothing is updated and true is
     * returned. For example, position 5000 with last progress 2000 gives diff 3000, so
     * setNeedUpdate(false) is called; a diff of 1000 leaves the flag alone.
     */
    private boolean refreshProgress(SmallVideoBaseViewHolder curViewHolder) {
        int currentPosition = VideoPlayerManager2.getInstance().getCurrentPosition();
        int duration = VideoPlayerManager2.getInstance().getDuration();
        if (currentPosition < 0 || currentPosition >= 3600000 || duration < 0 || duration
                >= 3600000) {
            return true;
        }
        curViewHolder.updateProgress(currentPosition, duration);
        int diff = Math.abs(currentPosition - VideoPlayerManager2.getInstance().getLastProgress());
        if (diff >= 1500) {
            VideoPlayerManager2.getInstance().setNeedUpdate(false);
        }
        return false;
    }

    private void getIntentArgument() {
        // Without an intent mFirstVideoModel keeps its defaults and no transition target is set.
        if (getIntent() == null) {
            LogUtil.w(TAG, "getIntentArgument Intent is null", true);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String newsId = safeIntent.getStringExtra("new_id");
        String cpId = safeIntent.getStringExtra("cp_id");
        // Missing int extras default to 0 and the region flag to false.
        mIsChinaRegion = safeIntent.getBooleanExtra("isChinaRegion", false);
        mClickVideoCardId = newsId;
        mClickVideoCpId = cpId;
        mFirstVideoModel.setNewsUrl(safeIntent.getStringExtra("url"));
        mFirstVideoModel.setCpName(safeIntent.getStringExtra("cp_name"));
        mFirstVideoModel.setNewsId(newsId);
        mFirstVideoModel.setNewsTitle(safeIntent.getStringExtra("title"));
        mFirstVideoModel.setPic1(safeIntent.getStringExtra("imageUrl"));
        mFirstVideoModel.setCpId(cpId);
        mFirstVideoModel.setNewsDigest(safeIntent.getStringExtra("news_digest"));
        mFirstVideoModel.setNewsType(safeIntent.getIntExtra("news_type", 0));
        mFirstVideoModel.setSource(safeIntent.getStringExtra("news_source"));
        mFirstVideoModel.setVideoUrl(safeIntent.getStringExtra("news_video_url"));
        mFirstVideoModel.setCurrentDuration(0);
        mFirstVideoModel.setUnlikeReason(safeIntent.getStringExtra("unlikeReason"));
        mFirstVideoModel.setComplainReason(safeIntent.getStringExtra("complainReason"));
        mFirstVideoModel.setChannelId(safeIntent.getStringExtra("channelId"));
        mFirstVideoModel.setType(safeIntent.getIntExtra("news_card_type", 0));
        mFirstVideoModel.setSource(safeIntent.getStringExtra("news_source"));
        mFirstVideoModel.setTemplate(safeIntent.getIntExtra("news_template", 0));
        mFirstVideoModel.setStrategyId(safeIntent.getStringExtra("strategy_id"));
        mFirstVideoModel.setRequestId(safeIntent.getStringExtra("request_id"));
        // Left null when the extra is absent, which turns off both the enter and exit transitions.
        mTargetAnimBean = (TransitionParam) safeIntent.getParcelableExtra("small_video_anim");
        mSourcePage = safeIntent.getStringExtra("page_key");
    }

    @Override
    public void showLoadedVideos(List<NewsModel> videoItems) {
        // The new count is the difference in video counts: going from 1 to 11 videos notifies the
        // range starting at 1 with 10 items. The notify is posted to the RecyclerView rather than
        // run inline, and the loading and refresh flags are cleared only when videos were added.
        int oldItemCount = mSmallVideoPlayerAdapter.getVideoCount();
        mSmallVideoPlayerAdapter.setItems(videoItems);
        PlaybackTracker.getInstance().setAdapter(mSmallVideoPlayerAdapter);
        int itemCount = mSmallVideoPlayerAdapter.getVideoCount() - oldItemCount;
        LogUtil.i(TAG, PreferenceStore.format("showLoadedVideos oldPosition : ", oldItemCount, " itemCount: ",
                itemCount), true);
        if (itemCount > 0) {
            mSmallVideoPlayerRecyclerView.post(() -> notifyVideosChanged(oldItemCount, itemCount));
            mSmallVideoPlayerPresenter.setLoading(false);
            ActivityHelper.setNeedRefresh(false);
        } else {
            LogUtil.i(TAG, "showLoadedVideos itemCount is error", true);
            // With no new videos only the footer is refreshed.
            if (mSmallVideoPlayerAdapter.getFooterHolder() != null) {
                mSmallVideoPlayerRecyclerView.post(this::refreshFooter);
            }
        }
    }

    @Override
    public void showLoadedFailed(int errorCode) {
        LogUtil.i(TAG, "showLoadedFailed error code: " + errorCode, true);
        // The footer is refreshed and a retry-later toast shown for error -404 only when a footer
        // holder exists; the loading flag is cleared in every case.
        if (mSmallVideoPlayerAdapter.getFooterHolder() != null) {
            mSmallVideoPlayerRecyclerView.post(this::updateFooter);
            if (-404 == errorCode) {
                ToastUtils.toastShortMsg(R.string.short_video_retry_later);
            }
        }
        mSmallVideoPlayerPresenter.setLoading(false);
    }

    private void notifyVideosChanged(int oldPosition, int itemCount) {
        mSmallVideoPlayerAdapter.notifyItemRangeChanged(oldPosition, itemCount);
    }

    /**
     * Binds data to any video or ad holder. Pic ads stop after binding. The first bind of position 0
     * starts playback there and asks the presenter for more videos.
     */
    private void onItemBindView(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types and positions without an item are skipped.
        if (!(holder instanceof SmallVideoBaseViewHolder)) {
            LogUtil.w(TAG, "setVideosText preViewHolder is not SmallVideoPlayerBaseViewHolder", true);
            return;
        }
        Optional<NewsModel> newsModelOptional = mSmallVideoPlayerAdapter.getItem(position);
        if (!newsModelOptional.isPresent()) {
            LogUtil.w(TAG, "setVideosText isPresent false", true);
            return;
        }
        SmallVideoBaseViewHolder viewHolder = (SmallVideoBaseViewHolder) holder;
        // bindData receives mCurPlayPos and mSafeInsets as they are at bind time.
        viewHolder.bindData(newsModelOptional.get(), position, mCurPlayPos, mSafeInsets);
        if (viewHolder instanceof PicAdViewHolder) {
            LogUtil.w(TAG, "setVideosText SmallVideoPicViewHolder onBind", true);
            return;
        }
        // Pic ads return before this, so only video and video-ad holders get the error-view retry
        // listener.
        setErrorCoverClick(viewHolder, position);
        LogUtil.i(TAG, "setOnItemBindViewListener mCurPlayPos " + mCurPlayPos + " position " + position, true);
        if (!mIsFirstEntering) {
            LogUtil.i(TAG, "setOnItemBindViewListener is not FirstEntering " + position, true);
        }
        // Only the first bind of position 0 auto-plays and starts loading more; clearing the flag
        // stops rebinds of that position from restarting playback.
        if (position == 0 && mIsFirstEntering) {
            setSmallVideoPlayingState(viewHolder, position, true);
            mIsFirstEntering = false;
            mSmallVideoPlayerPresenter.loadVideos(mClickVideoCardId, mClickVideoCpId);
        }
    }

    private void onVideoCoverClick(SmallVideoBaseViewHolder viewHolder, int playPosition, View view) {
        setSmallVideoPlayingState(viewHolder, playPosition, true);
    }

    private void setSmallVideoPlayingState(SmallVideoBaseViewHolder viewHolder, int playPosition, boolean needPlay) {
        LogUtil.w(TAG, "setSmallVideoPlayingState in playPosition : " + playPosition, true);
        // Without an item at the position nothing changes, including the adapter's current holder.
        Optional<NewsModel> newsModelOptional = mSmallVideoPlayerAdapter.getItem(playPosition);
        if (!newsModelOptional.isPresent()) {
            LogUtil.w(TAG, "setVideoPlayingState isPresent false", true);
            return;
        }
        // The adapter records the position and holder before any player work, because callbacks
        // read them through getCurrentHolder and getCurPlayPosition.
        mSmallVideoPlayerAdapter.setCurPlayPosition(playPosition);
        mSmallVideoPlayerAdapter.setCurrentHolder(viewHolder);
        // 设置播放器布局
        if (!needPlay) {
            viewHolder.getPlayerView().getSmallVideoPlayer().setVisibility(View.VISIBLE);
            viewHolder.getPlayerView().getVideoCover().setOnClickListener(
                    view -> onVideoCoverClick(viewHolder, playPosition, view));
            viewHolder.getPlayerView().getVideoCover().setClickable(true);
        } else {
            // needPlay true hides the overlay, clears the rendering flag, attaches the tap
            // listener, starts createPlayer at retry 0 and shows loading, which starts the
            // 35-second timeout. The cover's tap now toggles playback but ends up not clickable
            // until dismissLoadingView enables it again.
            viewHolder.getPlayerView().getSmallVideoPlayer().setVisibility(View.GONE);
            VideoPlayerManager2.getInstance().setRendering(false);
            setOnSmallVideoViewClickListener(viewHolder);
            createPlayer(viewHolder, newsModelOptional.get(), 0);
            viewHolder.getPlayerView().getVideoCover().setClickable(true);
            viewHolder.getPlayerView().getVideoCover().setOnClickListener((v) -> VideoPlayerManager2.getInstance().togglePlay());
            setOnSeekBarChangeListener(viewHolder);
            viewHolder.resetSeek();
            showLoadingView(viewHolder);
            viewHolder.getPlayerView().getVideoCover().setClickable(false);
        }
    }

    private void setOnSeekBarChangeListener(@NonNull final SmallVideoBaseViewHolder viewHolder) {
        viewHolder.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The time label follows the seek bar and is written to the adapter's current
                // holder, which may differ from the holder this listener was installed on.
                if (isSmallVideoViewAvailable() && mSmallVideoPlayerAdapter.getCurrentHolder().getTimeView()
                                                 != null) {
                    mSmallVideoPlayerAdapter.getCurrentHolder().getTimeView().setText(Utils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch", true);
                viewHolder.startSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStopTrackingTouch", true);
                viewHolder.resetSeek();
                // The seek is issued only when the drag ends, with the bar's final progress.
                VideoPlayerManager2.getInstance().seekTo(seekBar.getProgress());
            }
        });
    }

    private void setOnListeners() {
        // The player listener goes on the shared manager before any playback can start, and
        // presenter.init runs after all listeners are in place.
        setOnPlayerListener();
        setOnItemBindViewListener();
        setLayoutManagerListener();
        setOnViewRecycledListener();
        setOnBackButtonListener();
        setOnSearchButtonListener();
        setShareViewClickListener();
        mSmallVideoPlayerPresenter.init();
    }

    private void setShareViewClickListener() {
        mSmallVideoPlayerAdapter.setShareListener(this::onShareClick);
    }

    private void setOnPlayerListener() {
        VideoPlayerManager2.getInstance().setPlayerListener(new PlayerListener(this));
    }

    private void setOnItemBindViewListener() {
        mSmallVideoPlayerAdapter.setOnItemBindViewListener(this::onItemBindView);
    }

    private void setLayoutManagerListener() {
        viewPagerLayoutManager.setPageChangeListener(new PageScrollListener() {

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtil.i(TAG, "setLayoutManagerListener onPageRelease isNext: " + isNext + ", position: " + position + ", mCurPlayPos: " + mCurPlayPos, true);

                // Only releasing the page that is playing stops playback; releases of other pages
                // are ignored.
                if (position != mCurPlayPos) {
                    return;
                }
                mHandler.removeMessages(113);
                mHandler.removeMessages(114);
                mClickPlayerCount = 0;
                // The position is saved through setVideoNotPlayState before the player is paused
                // and stopped.
                setVideoNotPlayState();

                // 释放播放器资源
                VideoPlayerManager2.getInstance().pause();
                VideoPlayerManager2.getInstance().stop();
            }

            @Override
            public void onScrolled(int position, boolean direction) {
                // 显示底部toast
                showBottomToast(position);
                // 加载下一组视频
                RecyclerView.LayoutManager manager = mSmallVideoPlayerRecyclerView.getLayoutManager();
                // Prefetch rule: with visible children and the last visible position within the
                // last four items, more videos load unless a load is running or 200 are held. For
                // example, with 20 items, last visible 16 triggers a load and 15 does not.
                if (manager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    if (visibleItemCount > 0 && (lastVisibleItemPosition >= (totalItemCount - 4))) {
                        if (ActivityHelper.isNeedRefresh()) {
                            ActivityHelper.setNeedRefresh(false);
                        }
                        if (!mSmallVideoPlayerPresenter.isLoading() && mSmallVideoPlayerAdapter
                                .getVideoCount() < TO_LOAD_MAX) {
                            mSmallVideoPlayerPresenter.loadVideos(mClickVideoCardId, mClickVideoCpId);
                        }
                    }
                }
                LogUtil.i(TAG, "onScrolled targetViewPosition : " + position + " getCurPlayPosition: " + mSmallVideoPlayerAdapter.getCurPlayPosition(), true);
                // Scrolling within the current page does nothing more; an out-of-range position is
                // logged and skipped.
                if (position == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
                    LogUtil.i(TAG, "onScrolled targetViewPosition is the same", true);
                    return;
                }
                if (position < 0 || position >= mSmallVideoPlayerAdapter.getItemCount()) {
                    LogUtil.w(TAG, "onScrolled targetViewPosition is invalid " + position, true);
                    return;
                }
                switchVideoToPlay(position, true);
            }

            @Override
            public void onPageSelected() {
            }

        });
    }

    private void showBottomToast(int position) {
        // Shows only once 200 videos are held and the scroll reaches the last video, and only when
        // a footer holder exists.
        if (mSmallVideoPlayerAdapter.getVideoCount() < TO_LOAD_MAX
                || position != mSmallVideoPlayerAdapter.getVideoCount() - 1) {
            return;
        }

        if (mSmallVideoPlayerAdapter.getFooterHolder() == null) {
            return;
        }

        mSmallVideoPlayerRecyclerView.post(this::renewFooter);
        ToastUtils.toastShortMsg(R.string.short_video_no_more);
    }

    private void setOnViewRecycledListener() {
        mSmallVideoPlayerAdapter.setViewRecycledListener(this::recycleViewHolder);
    }

    private void setOnBackButtonListener() {
        mBackButton.setOnClickListener(this::onFlowBackClick);
    }

    private void setOnSearchButtonListener() {
        mSearchButton.setOnClickListener(this::onSearchClick);
    }

    public void setActivityResult() {
        // Reports the last plain video switched to, which starts at 0, the video that was clicked.
        // Without an item no result is set and the caller gets the default.
        Optional<NewsModel> optionalNewsModel = mSmallVideoPlayerAdapter.getItem(mLastPlayVideoPosition);
        if (!optionalNewsModel.isPresent()) {
            return;
        }
        NewsModel newsModel = optionalNewsModel.get();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("newsID", newsModel.getNewsId());
        resultIntent.putExtra("newsTitle", newsModel.getNewsTitle());
        resultIntent.putExtra("newsSubtitle", newsModel.getNewsSubtitle());
        resultIntent.putExtra("newsDigest", newsModel.getNewsDigest());
        resultIntent.putExtra("newsUrl", newsModel.getNewsUrl());
        resultIntent.putExtra("template", newsModel.getTemplate());
        resultIntent.putExtra("newsType", newsModel.getNewsType());
        resultIntent.putExtra("source", newsModel.getSource());
        resultIntent.putExtra("tag", newsModel.getTag());
        resultIntent.putExtra("cpId", newsModel.getCpId());
        resultIntent.putExtra("recReasion", newsModel.getRecReason());
        resultIntent.putExtra("unlikeReason", newsModel.getUnlikeReason());
        resultIntent.putExtra("complainReason", newsModel.getComplainReason());
        resultIntent.putExtra("clickTimes", newsModel.getClickTimes());
        resultIntent.putExtra("upTimes", newsModel.getUpTimes());
        resultIntent.putExtra("downTimes", newsModel.getDownTimes());
        resultIntent.putExtra("replyCount", newsModel.getCommentCount());
        resultIntent.putExtra("publishTime", newsModel.getPublishTime());
        resultIntent.putExtra("readFlag", newsModel.getReadFlag());
        resultIntent.putExtra("pageIndex", newsModel.getPageIndex());
        resultIntent.putExtra("channelID", newsModel.getChannelId());
        resultIntent.putExtra("style_type", newsModel.getStyleType());
        resultIntent.putExtra("style_no", newsModel.getStyleNo());
        resultIntent.putExtra("cpName", newsModel.getCpName());
        resultIntent.putExtra("category", newsModel.getCategory());
        resultIntent.putExtra("video_url", newsModel.getVideoUrl());
        resultIntent.putExtra("video_duration", newsModel.getVideoDuration());
        resultIntent.putExtra("video_fileSize", newsModel.getVideoFileSize());
        resultIntent.putExtra("stick_state", newsModel.getStick());

        resultIntent.putExtra("pic1", newsModel.getPic1());
        resultIntent.putExtra("pic2", newsModel.getPic2());
        resultIntent.putExtra("pic3", newsModel.getPic3());

        resultIntent.putExtra("data2", newsModel.getExtInfo());
        resultIntent.putExtra("multiUrlDistribution", newsModel.getMultiUrlDistribution());
        resultIntent.putExtra("strategyId", newsModel.getStrategyId());
        resultIntent.putExtra("requestId", newsModel.getRequestId());
        setResult(Activity.RESULT_OK, resultIntent);
    }

    final void smallVideoPlayerComplete() {
        // Polling stops first so no progress tick overwrites the finished state; the cover is then
        // shown, and pauseOrPlayVideo ignores taps while it is visible.
        shutdownProgressService();
        if (!isSmallVideoViewAvailable()) {
            return;
        }

        mSmallVideoPlayerAdapter.getCurrentHolder().getPlayerView().getVideoCover().setVisibility(View.VISIBLE);
        int curPlayPosition = mSmallVideoPlayerAdapter.getCurPlayPosition();
        int videoItemCount = mSmallVideoPlayerAdapter.getItemCount();
        LogUtil.i(TAG, PreferenceStore.format("shortVideoPlayerComplete curPlayPosition ", curPlayPosition,
                " videoItemCount ", videoItemCount), true);
    }

    final boolean isSmallVideoViewAvailable() {
        // Guards the callbacks that dereference the current holder.
        return mSmallVideoPlayerAdapter != null && mSmallVideoPlayerAdapter.getCurrentHolder() != null;
    }

    final void startProgressService() {
        // Only the first call creates the executor, so repeated starts from the player callbacks
        // keep a single poller. It ticks every 200 ms with no initial delay.
        if (mProgressService == null) {
            mProgressService = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
            mProgressService.scheduleAtFixedRate(mProgressRunnable, 0, 200, TimeUnit.MILLISECONDS);
        }
    }

    final void shutdownProgressService() {
        // Removing pending 103 messages stops a tick already queued from repainting after polling
        // ends. Nulling the field lets the next start create a new executor.
        mHandler.removeMessages(103);
        if (mProgressService != null && !mProgressService.isShutdown()) {
            mProgressService.shutdown();
            mProgressService = null;
        }
    }

    private void switchVideoToPlay(int targetViewPosition, boolean needPlay) {
        RecyclerView.LayoutManager layoutManager = mSmallVideoPlayerRecyclerView.getLayoutManager();
        // A non-linear layout manager is only logged; the code goes on and uses it.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            LogUtil.w(TAG, "switchVideoToPlay layoutManager is not LinearLayoutManager", true);
        }
        View child = layoutManager.findViewByPosition(targetViewPosition);
        LogUtil.i(TAG, "switchVideoToPlay targetViewPosition " + targetViewPosition + " isNeedPlay " + needPlay, true);
        if (child == null) {
            LogUtil.w(TAG, "switchVideoToPlay child is null", true);
            return;
        }
        RecyclerView.ViewHolder viewHolder = mSmallVideoPlayerRecyclerView.getChildViewHolder(child);
        if (!(viewHolder instanceof SmallVideoBaseViewHolder)) {
            return;
        }
        SmallVideoBaseViewHolder curViewHolder = (SmallVideoBaseViewHolder) viewHolder;
        // The adapter's position and holder are updated for every holder type that gets this far.
        curViewHolder.setMarginState(0);
        mSmallVideoPlayerAdapter.setCurPlayPosition(targetViewPosition);
        mSmallVideoPlayerAdapter.setCurrentHolder(curViewHolder);
        if (curViewHolder instanceof SmallVideoViewHolder) {
            LogUtil.i(TAG, "switchVideoToPlay SmallVideo type", true);
            SmallVideoViewHolder currentHolder = (SmallVideoViewHolder) curViewHolder;
            setSmallVideoPlayingState(currentHolder, targetViewPosition, needPlay);
            // Only plain videos update the position reported by setActivityResult; their
            // mCurPlayPos is set later, in startPlayTask.
            mLastPlayVideoPosition = curViewHolder.getAdapterPosition();
        } else if (curViewHolder instanceof SmallVideoAdViewHolder) {
            LogUtil.i(TAG, "switchVideoToPlay SmallVideoAd type", true);
            SmallVideoAdViewHolder currentHolder = (SmallVideoAdViewHolder) curViewHolder;
            setSmallVideoPlayingState(currentHolder, targetViewPosition, needPlay);
            // Ads set mCurPlayPos at once and report an exposure; pic ads never create a player.
            mCurPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
            reportAdShow(targetViewPosition);
        } else if (curViewHolder instanceof PicAdViewHolder) {
            LogUtil.i(TAG, "switchVideoToPlay SmallPicAd type", true);
            mCurPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
            reportAdShow(targetViewPosition);
        } else {
            LogUtil.e(TAG, "switchVideoToPlay unknow type", true);
        }
    }

    private void reportAdShow(int targetViewPosition) {
        final Optional<NewsModel> newsModelOptional = mSmallVideoPlayerAdapter.getItem(targetViewPosition);
        if (newsModelOptional.isPresent()) {
            ReportArgBean reportArgBean = new ReportArgBean();
            reportArgBean.setTarget(TargetManager.Target.TARGET_SHORT_VIDEO);
            ReportManager.getInstance().reportAdExpose(targetViewPosition, newsModelOptional.get(),
                    -1, "5", reportArgBean);
        }
    }

    /**
     * Synchronized because each PlayTask runs it on a pool thread. The shared player is released
     * and reset before the null checks, so the previous item stops even when this one cannot play.
     */
    private synchronized void startPlayTask(SmallVideoBaseViewHolder viewHolder, NewsModel newsModel) {
        VideoPlayerManager2.getInstance().release();
        VideoPlayerManager2.getInstance().reset();
        if (newsModel == null || viewHolder == null || viewHolder.getPlayerView() == null || viewHolder.getPlayerView().getTextureViewContainer() == null) {
            LogUtil.w(TAG, "createPlayer object is null", true);
            return;
        }
        // From here on, callbacks match against this position.
        mCurPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
        int type = VideoTypeResolver.resolveType(newsModel);
        // Type 0 plays the item's video URL, with the cp id 901 comparison as the second argument;
        // type 3 plays the native ad's download URL. Type 2 (pic) and any other type return
        // without a data source.
        if (type == 0) {
            VideoPlayerManager2.getInstance().setDataSource(newsModel.getVideoUrl(), "901".equals(newsModel.getCpId()));
            LogUtil.i(TAG, "createPlayer video url " + newsModel.getVideoUrl(), true);
        } else if (type == 3) {
            VideoPlayerManager2.getInstance().setDataSource(newsModel.getNativeAd().getVideoInfo().getVideoDownloadUrl(), false);
            LogUtil.i(TAG, "createPlayer video url " + newsModel.getNativeAd().getVideoInfo()
                    .getVideoDownloadUrl(), true);
        } else {
            if (type == 2) {
                LogUtil.e(TAG, "createPlayer is PIC type return ", true);
                return;
            }
            LogUtil.e(TAG, "createPlayer is unknown type return ", true);
            return;
        }

        VideoPlayerManager2.getInstance().setAutoPlay(true);
        // 设置续播时间点
        VideoPlayerManager2.getInstance().setStartPosition(newsModel.getCurrentDuration());
        LogUtil.i(TAG, "createPlayer video getCurrentDuration() " + newsModel.getCurrentDuration(), true);
        // The texture view must be attached on the UI thread.
        runOnUiThread(() -> attachTextureView(viewHolder));
    }

    private void reInitVideoPlayerListener() {
        // The listener is set again if the manager has none.
        if (VideoPlayerManager2.getInstance().getPlayerListener() == null) {
            setOnPlayerListener();
        }
    }

    private void createPlayer(SmallVideoBaseViewHolder viewHolder, NewsModel newsModel, int retry) {
        // Player not prepared: retries 0 to 19 each post a 106 message 200 ms later whose handler
        // calls back with the count plus one, so waiting ends after 20 posts, about 4 s, without
        // creating a player. Retry 0 first removes older 106 messages so a new request replaces a
        // pending one.
        if (!AdPlaybackChecker.isPlayerPrepared()) {
            if (retry < 20) {
                if (retry == 0) {
                    mHandler.removeMessages(106);
                }
                Message msg = Message.obtain();
                msg.arg1 = retry;
                msg.obj = newsModel;
                msg.what = 106;
                mHandler.sendMessageDelayed(msg, 200);
            }
            return;
        }
        LogUtil.i(TAG, "createPlayer waitCount: " + retry, true);
        reInitVideoPlayerListener();
        // mPlaytask keeps the latest task; the task holds the activity only weakly.
        mPlaytask = new PlayTask(viewHolder, newsModel, this);
        ThreadPoolManager.getInstance().submitRunnable(mPlaytask);
    }

    private void updateVideoLayoutForConfig() {
        // Pic ads have no video to resize, but every holder gets margin state 0.
        if (mSmallVideoPlayerAdapter.getCurrentHolder() instanceof PicAdViewHolder) {
            LogUtil.i(TAG, "onConfigurationChanged curViewHolder is Pic AD", true);
        } else {
            SmallVideoPlayerView shortVideoView = mSmallVideoPlayerAdapter.getCurrentHolder().getPlayerView();
            // Index 0 of the size is passed as width and index 1 as height.
            int[] videoSize = VideoPlayerManager2.getInstance().getVideoSize();
            shortVideoView.resizeVideoTextureView(videoSize[0], videoSize[1]);
            String text = String.format(Locale.ENGLISH, "onConfigurationChanged list %d %d", videoSize[0],
                    videoSize[1]);
            LogUtil.i(TAG, text, true);
        }
        mSmallVideoPlayerAdapter.getCurrentHolder().setMarginState(0);
    }

    private void setPlayState() {
        // No current holder or a pic ad means there is nothing to resume or pause.
        SmallVideoBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null || curViewHolder instanceof PicAdViewHolder) {
            return;
        }
        // mIsPlaying comes from onPause, onSearchClick or initNewsGuide; refreshUi(2) goes with
        // play and refreshUi(3) with pause, the same pairing pauseOrPlayVideo uses.
        if (mIsPlaying) {
            VideoPlayerManager2.getInstance().play();
            curViewHolder.getPlayerView().refreshUi(2);
        } else {
            VideoPlayerManager2.getInstance().pause();
            curViewHolder.getPlayerView().refreshUi(3);
        }
    }

    private void setVideoNotPlayState() {
        SmallVideoBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null) {
            LogUtil.w(TAG, "setVideoNotPlayState curViewHolder is null", true);
            return;
        }
        dismissLoadingView(curViewHolder, true);
        // mCurPlayPos is reset to -1 before the background save so later callbacks treat the item
        // as stale; its old value is captured so the pool thread saves the right item.
        if (mCurPlayPos == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            int curPos = mCurPlayPos;
            mCurPlayPos = -1;

            if (mSmallVideoPlayerPresenter != null) {
                mSmallVideoPlayerPresenter.updatePlayStatus(mSmallVideoPlayerAdapter, false, false);
            }
            ThreadPoolManager.getInstance().submitRunnable(() -> markItemNotPlaying(curPos));
        }
        // The holder's state is reset whether or not it was the one playing.
        initDefaultItemState(curViewHolder);
    }

    private void addSmallVideoLike(@NonNull Message msg, SmallVideoViewHolder curViewHolder, ViewGroup rootView) {
        int x = msg.arg1;
        int y = msg.arg2;
        // The like is drawn only when the tap's item is the one prepared.
        if (mCurPlayPos != mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            return;
        }
        curViewHolder.showLikeAnimation(x, y, rootView);
    }

    final void showNetworkErrorView(SmallVideoBaseViewHolder curViewHolder, int resId) {
        // Callable from any thread; the work is posted to the UI thread.
        runOnUiThread(() -> showPlayError(curViewHolder, resId));
    }

    private void showPlayError(SmallVideoBaseViewHolder curViewHolder, int resId) {
        // A stale error is logged and ignored. The loading timeout is removed only when the holder
        // has an error view.
        if (mCurPlayPos != mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            LogUtil.i(TAG, "setOnPlayerErrorListener position is error", true);
            return;
        }

        dismissLoadingView(curViewHolder, false);
        hideLoadingView(curViewHolder);
        TextView errorView = curViewHolder.getPlayerView().getNetErrorView();
        if (errorView != null) {
            mHandler.removeMessages(107);
            errorView.setText(resId);
        }
    }

    private void videoLoadingError(SmallVideoBaseViewHolder curViewHolder) {
        // A holder without a player view only pauses the player.
        if (curViewHolder.getPlayerView() == null) {
            VideoPlayerManager2.getInstance().pause();
            return;
        }
        // Runs when the 35-second loading timeout fires for the current item: loading is dismissed
        // as a failure, the text reflects connectivity, and the position is saved for a later
        // retry.
        if (mCurPlayPos == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            dismissLoadingView(curViewHolder, false);
            hideLoadingView(curViewHolder);
            TextView netErrorView = curViewHolder.getPlayerView().getNetErrorView();
            if (netErrorView != null) {
                netErrorView.setText(NetworkUtils.isNetworkConnected(this) ? R.string.short_video_play_error
                        : R.string.short_video_err_network);
            }
            int currentVideoDuration = VideoPlayerManager2.getInstance().getCurrentPosition();
            mSmallVideoPlayerAdapter.getItem(mCurPlayPos).ifPresent((item) -> item
                    .setCurrentDuration(currentVideoDuration));
        }
    }

    private void onShareClick() {
        showMoreDialog(MoreDialog2.MoreDialogAction.SHARE);
    }

    private void onFlowBackClick(View v) {
        setResultForFlowActivity();
    }

    private void setResultForFlowActivity() {
        // With a transition, the swipe-back scroll starts and the exit transition follows 100 ms
        // later, ending in finishPage. new Handler() binds to the calling thread's looper, the
        // main thread for back presses and clicks.
        if (mTargetAnimBean != null && mTransitionController != null) {
            getSwipeBackLayout().scrollToFinishActivity();
            new Handler().postDelayed(this::playExitTransition, DELAYED_EXECUTION_FINISH);
            return;
        }
        finish();
    }

    private void finishPage() {
        finish();
    }

    private void playExitTransition() {
        mTransitionController.startExitTransition(this::finishPage);
    }

    private void onMoreAllClick(View v) {
        showMoreDialog(MoreDialog2.MoreDialogAction.ALL);
    }

    private void showMoreDialog(MoreDialog2.MoreDialogAction action) {
        if (mSmallVideoPlayerAdapter == null) {
            return;
        }
        // The item is read with get on the current play position, without the Optional check used
        // elsewhere.
        int curPlayPosition = mSmallVideoPlayerAdapter.getCurPlayPosition();
        NewsModel newsModel = mSmallVideoPlayerAdapter.getItems().get(curPlayPosition);
        MoreDialog2 moreDialog = new MoreDialog2();
        moreDialog.setTarget(mTarget);
        moreDialog.setNewsItem(newsModel);
        moreDialog.setCancelable(false);
        // An item without a news URL gets the OTHER action and no share info.
        if (TextUtils.isEmpty(newsModel.getNewsUrl())) {
            moreDialog.setAction(MoreDialog2.MoreDialogAction.OTHER);
        } else {
            moreDialog.setAction(action);
            moreDialog.setShareInfo(new MoreDialog2.MoreDialogShareInfo(newsModel.getNewsTitle(), newsModel.getPic1
                    (), newsModel.getNewsDigest(), newsModel.getNewsUrl(), 0));
        }
        // The callback is created once and reused, and is set disabled when created.
        if (moreDialogActionCallBack == null) {
            moreDialogActionCallBack = new DefaultMoreDialogCallBack();
            moreDialogActionCallBack.setEnabled(false);
        }
        setDialogAdapterListenNav(false);
        setDialogAdapFullSticky(false);
        showMoreDialog(moreDialog, moreDialogActionCallBack);
    }

    @Override
    public void wlanStateChanged() {
        // Only the first switch to mobile data recorded by ActivityHelper shows the toast; the
        // flag is set before pausing so later changes stay silent.
        if (!ActivityHelper.isMobileNetworkFirstIn() && NetworkUtils.isMobileNetwork
                (this)) {
            ToastUtils.toastLongMsg(R.string.short_video_no_wifi_toast);
            LogUtil.i(TAG, "wlanStateChanged IsMobileNetworkFirstIn", true);
            // 更新标志位
            ActivityHelper.setMobileNetworkFirstIn(true);
            ThreadPoolManager.getInstance().submitRunnable(this::pauseOnWlanChanged);
        }
    }

    private void pauseOnWlanChanged() {
        // Runs on a pool thread; only the view reset goes back to the UI thread.
        Thread.currentThread().setName("wlanStateChanged");
        if (VideoPlayerManager2.getInstance().isPlaying()) {
            VideoPlayerManager2.getInstance().pause();
            runOnUiThread(this::resetPlayingView);
        }
    }

    /**
     * 点击搜索按钮
     */
    private void onSearchClick(View view) {
        // The play state is recorded before pausing, because the onPause that follows would read
        // the player as paused; onResume then restores it.
        mIsClickSearch = true;
        mIsPlaying = VideoPlayerManager2.getInstance().isPlaying();
        VideoPlayerManager2.getInstance().pause();
        Utils.openSearch(this, null, false);
        // 小视频页型的曝光埋点spid为5
        ReportManager.getInstance().reportSearchClick(0, "5");
    }

    private void registNavigationChangeReceiver() {
        // 注册导航栏观察者
        BroadcastReceiverManager.getInstance().registNavigationChangeReceiver();
        initNavigationChangeCallback();
        BroadcastReceiverManager.getInstance().addNavigationChangeCallback(TAG, mNavigationChangeCallback);
    }

    private void initNavigationChangeCallback() {
        // Creates the callback only once, so repeated registrations reuse it.
        if (mNavigationChangeCallback != null) {
            return;
        }

        mNavigationChangeCallback = isNavigationBarHide -> onNavigationChanged(isNavigationBarHide);
    }

    private void onNavigationChanged(boolean isNavigationBarHide) {
        LogUtil.i(TAG, "NavigationChangeCallback isHide = " + isNavigationBarHide, true);
        // The margin change runs 25 ms later on the main handler.
        mHandler.postDelayed(() -> updateBottomMargin(isNavigationBarHide), 25);
    }

    /**
     * Margin state 2 is used when the navigation bar hides and 1 when it shows; switches and
     * configuration changes use 0.
     */
    private void updateBottomMargin(boolean isHide) {
        if (mSmallVideoPlayerAdapter.getCurrentHolder() == null) {
            LogUtil.w(TAG, "setBtnLinearMarginBottom error, CurViewHolder is null", true);
            return;
        }
        if (isHide) {
            mSmallVideoPlayerAdapter.getCurrentHolder().setMarginState(2);
        } else {
            mSmallVideoPlayerAdapter.getCurrentHolder().setMarginState(1);
        }
    }

    private void initWiserPlayerAnalytics() {
        // Data reporting is enabled only when a report URL is stored; the device id is added only
        // when the improvement-program flag is true.
        String grsUrl = SharedPrefsUtils.getStringPreference(this, "default", "grsUrlReport", "");
        if (!TextUtils.isEmpty(grsUrl)) {
            LogUtil.i(TAG, "initWiserPlayerAnalytics enter", true);
            HAConfigInfo haConfigInfo = new HAConfigInfo();
            haConfigInfo.setUrl(grsUrl);
            if (Utils.getImprovementProgramBoolean()) {
                haConfigInfo.setDeviceId(ActivityHelper.getInstance().getDeviceId());
                haConfigInfo.setDeviceIdType("9");
            }
            WisePlayer.enableDataReport(this, haConfigInfo);
        }
    }


    private void initNewsGuide() {
        // The guide opens once: the preference is set before launching it. mIsPlaying is set true
        // so the onResume after the guide plays the video.
        if (isFinishing()) {
            return;
        }
        if (!SharedPrefsUtils.getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME,
                "small_video_guide", false)) {
            LogUtil.d(TAG, "initNewsGuide");
            mIsPlaying = true;
            SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardConstants.HIBOARD_PAKAGENAME,
                    "small_video_guide", true);
            Intent intent = new Intent(this, SmallVideoGuideActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        mainLayout = findViewById(R.id.main_root_layer);
        // The presenter is created before the adapter that is built from mFirstVideoModel.
        mSmallVideoPlayerPresenter = new SmallVideoPlayerPresenter(this);
        mSmallVideoPlayerRecyclerView = findViewById(R.id.small_video_player_recycler_view);
        viewPagerLayoutManager = new SmallViewPlayerLayoutManager(this);
        mSmallVideoPlayerRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mSmallVideoPlayerAdapter = new SmallVideoPlayerAdapter(this, mFirstVideoModel);
        // 设置入口类型
        mSmallVideoPlayerAdapter.setTarget(mTarget);
        mSmallVideoPlayerRecyclerView.setAdapter(mSmallVideoPlayerAdapter);
        mSmallVideoPlayerPresenter.setChinaRegion(mIsChinaRegion);
        RecyclerView.ItemAnimator animator = mSmallVideoPlayerRecyclerView.getItemAnimator();
        if (animator != null) {
            // Item removals animate over 300 ms when an animator exists.
            animator.setRemoveDuration(300);
        }
        initAppBar();
    }

    /**
     * Each button comes from a ViewStub that is inflated only if found, so a missing stub leaves
     * that field null.
     */
    private void initAppBar() {
        // 初始化返回按钮
        ViewStub leftViewStub = findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (leftViewStub != null) {
            mBackButton = leftViewStub.inflate().findViewById(R.id.hwappbarpattern_navigation_icon);
            mBackButton.setImageResource(R.drawable.icon_vector_short_video_back);
            ActionBarUtil.setBackIconSize(mBackButton);
            ActionBarUtil.setActionBarUpDes(mBackButton, this);
            mBackButton.setVisibility(View.VISIBLE);
        }
        // 搜索按钮
        ViewStub thirdViewStub = findViewById(R.id.hwappbarpattern_third_icon_container);
        if (thirdViewStub != null) {
            mSearchButton = thirdViewStub.inflate().findViewById(R.id.hwappbarpattern_third_icon);
            mSearchButton.setImageResource(R.drawable.icon_vector_short_video_search);
            mSearchButton.setVisibility(View.VISIBLE);
        }
        // 更多按钮
        ViewStub rightViewStub = findViewById(R.id.hwappbarpattern_menu_icon_container);
        if (rightViewStub != null) {
            mMoreButton = rightViewStub.inflate().findViewById(R.id.hwappbarpattern_menu_icon);
            mMoreButton.setImageResource(R.drawable.icon_vector_small_video_player_more);
            mMoreButton.setVisibility(View.VISIBLE);
            mMoreButton.setOnClickListener(this::onMoreAllClick);
            LinearLayout.LayoutParams params = ClassCastUtils.castClass(mMoreButton.getLayoutParams(), LinearLayout.LayoutParams.class);
            if (params != null) {
                params.setMarginEnd(ResourceUtil.getDimensionPixelSize(R.dimen.emui_dimens_default_end));
                mMoreButton.setLayoutParams(params);
            }
        }
        if (mllSmallVideoPlayerActionBar == null) {
            mllSmallVideoPlayerActionBar = findViewById(R.id.ll_small_video_player_action_bar);
        }
        RelativeLayout.LayoutParams actionBarLinearLayoutParams = ClassCastUtils.castClass(mllSmallVideoPlayerActionBar
                .getLayoutParams(), RelativeLayout.LayoutParams.class);
        if (actionBarLinearLayoutParams != null) {
            int topMargin = actionBarLinearLayoutParams.topMargin;
            // The action bar is pushed down by the status bar height on top of its layout margin.
            actionBarLinearLayoutParams.topMargin = Utils.getStatusBarHeight(this) + topMargin;
            mllSmallVideoPlayerActionBar.setLayoutParams(actionBarLinearLayoutParams);
        }
    }

    private void initHandler() {
        // Created only once, on the main looper, so handleMessage always runs on the UI thread.
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper(), this);
        }
    }

    private void initAudioFocus() {
        mAudioFocusManager = new AudioFocusManager(this, null);
    }

    /**
     * Starts the enter transition when an animation target was passed in.
     */
    private void setUpView() {
        // Duration is 250 ms with a path interpolator through control points (0.32, 0.94) and
        // (0.6, 1); the end callback does nothing.
        if (mTargetAnimBean == null) {
            return;
        }
        mTransitionController = new TransitionController.Builder().setView(mainLayout)
                .setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f))
                .setDuration(250)
                .build();

        mTransitionController.startTransition(mTargetAnimBean, new TransitionCallback() {

            @Override
            public void onTransitionEnd() {
            }
        });
    }

    private void setOnSmallVideoViewClickListener(SmallVideoBaseViewHolder curViewHolder) {
        // Only plain video holders get the tap and double-tap listener; ad holders and null are
        // skipped.
        if (curViewHolder == null || curViewHolder instanceof SmallVideoAdViewHolder || curViewHolder instanceof PicAdViewHolder) {
            return;
        }
        curViewHolder.getPlayerView().getTextureViewContainer().setOnTouchListener(mTextureViewTouchListener);
    }

    private void pauseOrPlayVideo(final SmallVideoBaseViewHolder curViewHolder) {
        // The tap count is reset first, ending the window started in the touch listener.
        mClickPlayerCount = 0;
        if (curViewHolder == null) {
            LogUtil.w(TAG, "setOnSmallVideoViewClickListener curViewHolder is null", true);
            return;
        }
        // Taps do nothing while the cover is visible. Otherwise the UI state is set for the state
        // toggling leads to: refreshUi(3) if playing, refreshUi(2) if paused.
        if (curViewHolder.getPlayerView().getVideoCover().getVisibility() != View.VISIBLE) {
            if (VideoPlayerManager2.getInstance().isPlaying()) {
                curViewHolder.getPlayerView().refreshUi(3);
            } else {
                curViewHolder.getPlayerView().refreshUi(2);
            }
            VideoPlayerManager2.getInstance().togglePlay();
        } else {
            LogUtil.w(TAG, "setOnSmallVideoViewClickListener getVideoCover().getVisibility() is Visible", true);
        }
    }

    private void initDefaultItemState(SmallVideoBaseViewHolder curViewHolder) {
        curViewHolder.resetState();
    }

    private void attachTextureView(SmallVideoBaseViewHolder viewHolder) {
        // Runs on the UI thread after startPlayTask.
        viewHolder.getPlayerView().releaseTextureView();
        VideoPlayerManager2.getInstance().attachActivity(this);
        TextureView textureView = VideoPlayerManager2.getInstance().getTextureView();
        // 将textureView添加之前移除父控件的所有view
        if (textureView != null && textureView.getParent() != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeAllViews();
        }
        viewHolder.getPlayerView().addTextureView(textureView);
        viewHolder.getPlayerView().getTextureViewContainer().setVisibility(View.VISIBLE);
        viewHolder.getPlayerView().getTextureView().setVisibility(View.VISIBLE);

        // The layout request is posted 10 ms later so it runs after the add and visibility
        // changes.
        viewHolder.getPlayerView().getTextureView().postDelayed(() -> requestTextureLayout(viewHolder), 10);
    }

    private void markItemNotPlaying(final int curPos) {
        // Runs on a pool thread from setVideoNotPlayState. A position of at least 1500 ms that
        // also ends at least 1500 ms before the end is kept for resuming: 10000 of 60000 saves
        // 10000, while 1000 of 60000 or 59000 of 60000 saves 0.
        Thread.currentThread().setName("setVideoNotPlay_1");
        int currentVideoDuration = VideoPlayerManager2.getInstance().getCurrentPosition();
        int totalVideoDuration = VideoPlayerManager2.getInstance().getDuration();
        String text = PreferenceStore.format("setVideoNotPlayState currentVideoDuration: ", currentVideoDuration, " totalVideoDuration: ", totalVideoDuration);
        LogUtil.i(TAG, text, true);
        // 播放超过1500 可以续播
        if (currentVideoDuration >= 1500 && Math.abs(totalVideoDuration - currentVideoDuration) >= 1500) {
            int currentItemDuration = currentVideoDuration;
            mSmallVideoPlayerAdapter.getItem(curPos).ifPresent((item) -> item.setCurrentDuration(currentItemDuration));
        } else {
            mSmallVideoPlayerAdapter.getItem(curPos).ifPresent((item) -> item.setCurrentDuration(0));
        }
        if (VideoPlayerManager2.getInstance().isPlaying()) {
            VideoPlayerManager2.getInstance().pause();
        }
    }

    private void sendProgressMessage() {
        // Called on the executor thread; the handler moves the update to the main thread.
        mHandler.sendEmptyMessage(103);
    }

    private void recycleViewHolder(RecyclerView.ViewHolder holder) {
        // Ads release their own resources; blank holders need nothing. Every other holder is cast
        // to SmallVideoViewHolder.
        if (holder instanceof SmallVideoAdViewHolder) {
            ((SmallVideoAdViewHolder) holder).releaseAd();
            return;
        }
        if (holder instanceof PicAdViewHolder) {
            ((PicAdViewHolder) holder).releaseAdImage();
            return;
        }
        if (holder instanceof BlankViewHolder) {
            return;
        }
        SmallVideoViewHolder videoViewHolder = (SmallVideoViewHolder) holder;
        if (videoViewHolder != null && videoViewHolder.getPlayerView() != null
                && videoViewHolder.getPlayerView().getVideoCover() != null) {
            try {
                // Glide is cleared only while the activity is alive, and an
                // IllegalArgumentException from the clear is logged.
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(this).clear(videoViewHolder.getPlayerView().getVideoCover());
                }
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "setOnViewRecycledListener glide clear fail", true);
            }
            return;
        }
        LogUtil.w(TAG, "setOnViewRecycledListener holder or shortVideoView or videoCover is null", true);
    }

    private void resetPlayingView() {
        // Shows the player overlay again after the mobile-data pause and records the item as not
        // playing.
        mSmallVideoPlayerAdapter.getCurrentHolder().getPlayerView().getSmallVideoPlayer().setVisibility(View.VISIBLE);
        mIsPlaying = false;
    }

    private void updateFooter() {
        mSmallVideoPlayerAdapter.getFooterHolder().refreshState();
    }

    private void refreshFooter() {
        mSmallVideoPlayerAdapter.getFooterHolder().refreshState();
    }

    private void renewFooter() {
        mSmallVideoPlayerAdapter.getFooterHolder().refreshState();
    }

    private void setErrorCoverClick(SmallVideoBaseViewHolder viewHolder, int videoOrAdPos) {
        // The position is captured at bind time and used by the retry.
        viewHolder.getPlayerView().getNetErrorView().setOnClickListener(view -> retryPlay(viewHolder, videoOrAdPos,
                view));
    }

    private void retryPlay(SmallVideoBaseViewHolder viewHolder, int videoOrAdPos, View view) {
        // Retrying does nothing offline; otherwise the error view is hidden and playback restarts
        // with needPlay true.
        if (!NetworkUtils.isNetworkConnected(this)) {
            LogUtil.i(TAG, "loadCovers network is unavailable", true);
            return;
        }
        LogUtil.i(TAG, "loadCovers retry play video", true);
        viewHolder.getPlayerView().getNetErrorView().setVisibility(View.GONE);
        setSmallVideoPlayingState(viewHolder, videoOrAdPos, true);
    }

    final void dismissLoadingView(SmallVideoBaseViewHolder curViewHolder, boolean isLoadSuccess) {
        LogUtil.i(TAG, "dismissLoadingView isLoadSuccess:" + isLoadSuccess, true);
        // Pic ads skip the view changes, but the timers are still removed. A failure pauses the
        // player and sets refreshUi(5); success sets refreshUi(2). The cover becomes clickable in
        // both cases.
        if (!(curViewHolder instanceof PicAdViewHolder)) {
            curViewHolder.clearLoading();
            curViewHolder.getPlayerView().getVideoCover().setClickable(true);
            if (!isLoadSuccess) {
                if (VideoPlayerManager2.getInstance().isPlaying()) {
                    VideoPlayerManager2.getInstance().pause();
                }
                curViewHolder.getPlayerView().refreshUi(5);
            } else {
                curViewHolder.getPlayerView().refreshUi(2);
            }
        }
        mHandler.removeMessages(107);
        // Removing 106 also cancels any pending createPlayer retries.
        mHandler.removeMessages(106);
    }

    final void showLoadingView(SmallVideoBaseViewHolder viewHolder) {
        viewHolder.showLoadingIndicator();
        mHandler.removeMessages(107);
        // Each call replaces the earlier timeout, so message 107 fires 35 s after the latest call
        // unless dismissLoadingView or onBufferComplete removes it.
        mHandler.sendEmptyMessageDelayed(107, 35000L);
    }

    private void hideLoadingView(@NonNull SmallVideoBaseViewHolder viewHolder) {
        LogUtil.i(TAG, "hideLoadingView", true);
        viewHolder.hideLoadingIndicator();
    }

    /**
     * The static run* and requestTextureLayout helpers forward to the matching members so code
     * outside the class can call them.
     */
    public static void requestTextureLayout(SmallVideoBaseViewHolder viewHolder) {
        viewHolder.getPlayerView().getTextureView().requestLayout();
    }

    public static void runSendProgressMessage(SmallVideoPlayerActivity activity) {
        activity.sendProgressMessage();
    }

    public static void runRecycleViewHolder(SmallVideoPlayerActivity activity, RecyclerView.ViewHolder holder) {
        activity.recycleViewHolder(holder);
    }

    public static void runWlanStateChanged(SmallVideoPlayerActivity activity) {
        activity.pauseOnWlanChanged();
    }

    public static void runItemBindView(SmallVideoPlayerActivity activity, RecyclerView.ViewHolder holder,
            int position) {
        activity.onItemBindView(holder, position);
    }

    public static WindowInsets runApplySafeInsets(SmallVideoPlayerActivity activity, View view, WindowInsets insets) {
        return activity.applySafeInsets(view, insets);
    }

    public static void runMoreAllClick(SmallVideoPlayerActivity activity, View view) {
        activity.onMoreAllClick(view);
    }

    public static void runSearchClick(SmallVideoPlayerActivity activity, View view) {
        activity.onSearchClick(view);
    }

    public static void runMarkItemNotPlaying(SmallVideoPlayerActivity activity, int curPos) {
        activity.markItemNotPlaying(curPos);
    }

    public static void runResetPlayingView(SmallVideoPlayerActivity activity) {
        activity.resetPlayingView();
    }

    public static void runRefreshFooter(SmallVideoPlayerActivity activity) {
        activity.refreshFooter();
    }

    public static void runUpdateVideoLayoutForConfig(SmallVideoPlayerActivity activity) {
        activity.updateVideoLayoutForConfig();
    }

    public static void runShareClick(SmallVideoPlayerActivity activity) {
        activity.onShareClick();
    }

    public static void runVideoCoverClick(SmallVideoPlayerActivity activity, SmallVideoBaseViewHolder viewHolder,
            int playPosition, View view) {
        activity.onVideoCoverClick(viewHolder, playPosition, view);
    }

    public static void runFlowBackClick(SmallVideoPlayerActivity activity, View view) {
        activity.onFlowBackClick(view);
    }

    public static void runFinish(SmallVideoPlayerActivity activity) {
        activity.finishPage();
    }

    public static void runAttachTextureView(SmallVideoPlayerActivity activity, SmallVideoBaseViewHolder viewHolder) {
        activity.attachTextureView(viewHolder);
    }

    public static void runExitTransition(SmallVideoPlayerActivity activity) {
        activity.playExitTransition();
    }

    public static void runUpdateFooter(SmallVideoPlayerActivity activity) {
        activity.updateFooter();
    }

    public static void runRenewFooter(SmallVideoPlayerActivity activity) {
        activity.renewFooter();
    }

    /**
     * The activity is held only through a WeakReference, so a queued task does not keep it alive;
     * run returns without playing when ActivityUtils reports it destroyed.
     */
    public static class PlayTask implements Runnable {

        public WeakReference<SmallVideoPlayerActivity> activityRef;

        public SmallVideoBaseViewHolder holder;

        public NewsModel model;

        public PlayTask(SmallVideoBaseViewHolder viewHolder, NewsModel newsModel,
                SmallVideoPlayerActivity activity) {
            holder = viewHolder;
            model = newsModel;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Thread.currentThread().setName("SmallVideoPlayerPlayTask");
            SmallVideoPlayerActivity activity = activityRef.get();
            if (ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }
            activity.startPlayTask(holder, model);
        }

    }

}
