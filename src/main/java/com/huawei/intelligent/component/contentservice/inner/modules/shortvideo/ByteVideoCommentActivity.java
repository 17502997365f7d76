/*
 * Plays one short video above a web comment page inside a single activity. The launch intent is
 * unpacked into a NewsModel and the layout is bound. A pool task then obtains the shared player
 * from PlaybackManager, attaches a VideoPlayerListener to it and binds it to the view on the UI
 * thread. A main-looper Handler, with this activity as its callback, carries numbered UI and
 * reporting messages sent from here, from VideoPlayerListener and from helpers given the handler.
 * Lifecycle callbacks pause and resume the shared player, audio focus and report messages.
 * onCreate must create the presenter, then call initIntentArgument, initView and initData in that
 * order, because each step reads fields the previous one set.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AudioFocusManager;
import com.huawei.intelligent.component.contentservice.DarkModeUtil;
import com.huawei.intelligent.component.contentservice.ShortVideoCallback;
import com.huawei.intelligent.component.contentservice.VideoPlayer2;
import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.ShortVideoListener;
import com.huawei.intelligent.component.contentservice.CommentPresenter;
import com.huawei.intelligent.component.contentservice.ComplainHelper;
import com.huawei.intelligent.component.contentservice.ShortVideoEvent;
import com.huawei.intelligent.component.contentservice.MessageCleaner;
import com.huawei.intelligent.component.contentservice.ExposureReporter;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view's controller through ShortVideoListener, as the callback behind mHandler and as
 * the ShortVideoCallback used by the presenter and helpers.
 */
@NBSInstrumented
public class ByteVideoCommentActivity extends BaseActivity implements ShortVideoListener,
        Handler.Callback, ShortVideoCallback {
    public static final String TAG = "ByteVideoCommentActivity";
    public NBSTraceUnit _nbs_trace;
    public ShortVideoView mShortVideoView;
    public boolean mIsReceivedError;
    public WebView mWebView;
    public RelativeLayout mErrorLayout;
    public HwTextView mErrorTv;
    public RelativeLayout mFullScreen;
    public RelativeLayout mShortVideoViewContainer;
    public Handler mHandler;
    public OrientationEventListener mOrientationEventListener;
    public NewsModel mVideoModel;
    public LinearLayout mAppBar;
    /**
     * mPage and mSourcePage are passed unchanged to every ExposureReporter call in this class.
     */
    public String mPage = "47";
    public String mSourcePage = "47";
    /**
     * Read from the "news_item_pos" extra, or -1 when absent; it is only logged and forwarded to
     * reports and saveRecentlyRead.
     */
    public int mCreatePlayPos = -1;
    /**
     * -1 means no lock is held; 0 is set after the exit button forces portrait and 1 after the
     * enter button forces sensor landscape; resetScreenOrientationState or a switch of the system
     * rotation setting returns it to -1.
     */
    public int mClickFullScreenDirection = -1;   // 记录点击全屏按钮进入全屏的方向
    /**
     * Sampled once at construction; the orientation listener compares it with the live setting to
     * notice when the user toggles auto-rotate.
     */
    public boolean mIsCurrentCanRotate = ScreenUiUtils.canRotate();  // 记录当前是否能旋转状态
    public CommentPresenter mPresenter;
    public AudioFocusManager mAudioFocusManager;
    /**
     * Read from the "status" extra, or -1 when absent; initStatus chooses the initial UI and
     * resume path from it.
     */
    public int mStatus;
    public String mSourcePageTab;
    /**
     * 0 means no stay-time window is open. onResume opens one only when it is 0, and onStop
     * reports it and resets it to 0.
     */
    public long mLastResumeTime = 0;
    /**
     * Passed as the last argument to PlaybackManager.obtainPlayer; initStatus and retryPlayVideo
     * clear it before createPlayer runs, so those paths request the player with false.
     */
    public boolean mIsGetCurPlayer = true;
    /**
     * Set by onBackPressed; it moves teardown into onWindowFocusChanged and makes onDestroy skip a
     * second presenter release.
     */
    public boolean mIsBackPressed;

    /**
     * Runs on ThreadPoolManager's pool so obtaining the player stays off the main thread; only the
     * view binding returns to the UI thread.
     */
    public class CreatePlayerTask implements Runnable {
        public NewsModel videoModel;

        public CreatePlayerTask(NewsModel model) {
            videoModel = model;
        }

        @Override
        public void run() {
            // Renames the pooled worker thread so its log lines can be told apart; the name stays
            // on that thread after the task ends.
            Thread.currentThread().setName("ShortVideoPlayerPlayTask");
            // Gives up when the view or its texture container is not inflated yet, because binding
            // would have nowhere to attach the player.
            if (videoModel == null || mShortVideoView == null
                    || mShortVideoView.getTextureViewContainer() == null) {
                LogUtil.w(TAG, "createPlayer object is null");
                return;
            }

            LogUtil.w(TAG, "createPlayer " + mStatus);
            VideoPlayer2 videoPlayer2 = PlaybackManager.getInstance()
                    .obtainPlayer(mVideoModel, false, mIsGetCurPlayer);
            // The listener is installed before binding so that player events during binding
            // already reach this activity.
            reInitVideoPlayerListener(videoPlayer2);
            // View attachment touches the view hierarchy, so it must run on the UI thread.
            runOnUiThread(() -> bindPlayer(videoPlayer2));
        }

        private void bindPlayer(VideoPlayer2 videoPlayer2) {
            MessageCleaner.attachPlayerView(mShortVideoView, videoPlayer2);
            initShortVideoView();
        }
    }

    /**
     * Requires mPresenter and mVideoModel to be set already, since both are used here.
     */
    private void initView() {
        mAppBar = findViewById(R.id.short_video_back_button);
        mPresenter.initWindow();
        mPresenter.initAppBar();
        getWindow();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mShortVideoViewContainer = findViewById(R.id.content_short_video_view_container);
        mShortVideoView = findViewById(R.id.content_short_video_view);
        mFullScreen = findViewById(R.id.full_screen);
        mWebView = findViewById(R.id.webview_comment);
        mErrorLayout = findViewById(R.id.rl_webview_error);
        mErrorTv = findViewById(R.id.tv_net_error_desc);
        DarkModeUtil.adaptTextView(mErrorTv);

        // Tapping the web error layout reloads the comment page; tapping the player's network
        // error view retries playback.
        mErrorLayout.setOnClickListener(this::reloadWebView);
        mShortVideoView.getNetErrorView().setOnClickListener(this::retryPlayVideo);

        // Loads the cover from the model first, so something is shown before the player is bound.
        MessageCleaner.loadVideoCover(mVideoModel, this, mShortVideoView.getVideoCover());
        mPresenter.setScreenConfig(MessageCleaner.getScreenConfig(this));
        mPresenter.initLayout();
    }

    private void initData() {
        // Created before initStatus, because initStatus can pass mHandler to sendReportMessages.
        mHandler = new Handler(getMainLooper(), this);
        mShortVideoView.setShortVideoViewController(this);
        mShortVideoView.bindData(mVideoModel);
        initStatus();

        mPresenter.initWebView(mWebView);
        mPresenter.loadCommentUrl(mVideoModel.getCommentUrl());
        // Runs after initStatus, because initStatus may clear mIsGetCurPlayer, which the player
        // task reads.
        createPlayer();
        // Created here but not enabled until onResume; clickEnterFullScreen and
        // clickExitFullScreen disable it for one second.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                mPresenter.updateAppBar(mAppBar);
                // When auto-rotate is switched on, sensor rotation is requested and any button
                // lock is dropped. When it is switched off, the current orientation is locked.
                // Each branch acts only on the change, tracked by mIsCurrentCanRotate.
                if (ScreenUiUtils.canRotate()) {
                    if (!mIsCurrentCanRotate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mClickFullScreenDirection = -1;
                        mIsCurrentCanRotate = true;
                    }
                    resetScreenOrientationState(orientation);
                } else {
                    if (mIsCurrentCanRotate) {
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        mIsCurrentCanRotate = false;
                    }
                }
            }
        };

        // Focus is requested in onResume and abandoned in onPause, or in onStop when onPause
        // returned early.
        mAudioFocusManager = new AudioFocusManager(this, null);

        ActivityBinder.bind(this, mPresenter, mPresenter, false);
    }

    private void initIntentArgument(Intent intent) {
        // Missing string extras become null. Missing ints default to -1, except the comment count,
        // which defaults to 0.
        SafeIntent safeIntent = new SafeIntent(intent);
        mCreatePlayPos = safeIntent.getIntExtra(
                "news_item_pos", -1);
        mStatus = safeIntent.getIntExtra("status", -1);
        mSourcePageTab = safeIntent.getStringExtra("page_tab");
        mPresenter.setMute(safeIntent.getBooleanExtra("is_mute", false));
        mPresenter.setInitMute(safeIntent.getBooleanExtra("is_init_mute", false));
        mVideoModel = new NewsModel();
        mVideoModel.setNewsId(safeIntent.getStringExtra("new_id"));
        mVideoModel.setCpId(safeIntent.getStringExtra("cpId"));
        mVideoModel.setVideoUrl(safeIntent.getStringExtra("news_video_url"));
        mVideoModel.setData3(safeIntent.getStringExtra("data3"));
        mVideoModel.setCommentUrl(safeIntent.getStringExtra("comment_url"));
        mVideoModel.setNewsTitle(safeIntent.getStringExtra("title"));
        mVideoModel.setNewsUrl(safeIntent.getStringExtra("url"));
        mVideoModel.setPic1(safeIntent.getStringExtra("imageUrl"));
        mVideoModel.setUnlikeReason(safeIntent.getStringExtra(
                "unlikeReason"));
        mVideoModel.setComplainReason(safeIntent.getStringExtra(
                "complainReason"));
        ActivityHelper.setFilterWords(mVideoModel,
                safeIntent.getStringExtra("filter_words"));
        mVideoModel.setComplainWords(ComplainHelper.getComplainWords());
        mVideoModel.setPic1(safeIntent.getStringExtra("imageUrl"));
        mVideoModel.setSource(safeIntent.getStringExtra("news_source"));
        mVideoModel.setCommentCount(safeIntent.getIntExtra("comment_count", 0));
        mVideoModel.setNewsDigest(safeIntent.getStringExtra("news_digest"));
        mVideoModel.setChannelId(safeIntent.getStringExtra("channelId"));
        mVideoModel.setType(safeIntent.getIntExtra("news_card_type", -1));
        mVideoModel.setTemplate(safeIntent.getIntExtra("news_template", -1));
        mVideoModel.setNewsType(safeIntent.getIntExtra("news_type", -1));
        mVideoModel.setRequestId(safeIntent.getStringExtra("request_id"));
        mVideoModel.setCommentCount(safeIntent.getIntExtra("comment_count", 0));
        ComplainHelper.initComplainInfo(mVideoModel);
    }

    /**
     * Example: status 0, 1 or 111 shows the loading UI and forces a new player. Status 2 with a
     * current player resumes it, starts the progress timer, reports play start and schedules
     * report messages from the played time. Status 2 without a player falls back to the loading
     * UI. Status 3 shows progress and also shows loading when the duration is still 0 or less. Any
     * other value, including the -1 default, only refreshes the UI with that status.
     */
    private void initStatus() {
        if (mStatus == 0
                || mStatus == 1
                || mStatus == 111) {
            mShortVideoView.refreshUi(1, false);
            mShortVideoView.restartHideTimer();
            mIsGetCurPlayer = false;
        } else {
            mShortVideoView.refreshUi(9, true);
            mShortVideoView.refreshUi(mStatus);
            mShortVideoView.processWidgetInPlayWindow(true);
            if (mStatus == 2) {
                if (mIsGetCurPlayer && PlaybackManager.getInstance().hasCurrentPlayer()) {
                    PlaybackManager.getInstance().setPaused(false);
                    PlaybackManager.getInstance().play();
                    PlaybackManager.getInstance().refreshPlayer();
                    PlaybackManager.getInstance().startProgressTimer();
                    ExposureReporter.reportPlayStart(mVideoModel, mPage, mSourcePage,
                            mCreatePlayPos);
                    MessageCleaner.sendReportMessages(mVideoModel.getNewsId(), mHandler,
                            PlaybackManager.getInstance().getPlayedTime());
                } else {
                    mShortVideoView.refreshUi(1, false);
                    mShortVideoView.restartHideTimer();
                }
            } else if (mStatus == 3) {
                if (PlaybackManager.getInstance().getDuration() <= 0) {
                    LogUtil.i(TAG, "initStatus videoDuration is not initial");
                    mShortVideoView.refreshUi(1, false);
                    mIsGetCurPlayer = false;
                }
                mShortVideoView.updateProgress(PlaybackManager.getInstance().getDuration(),
                        PlaybackManager.getInstance().getCurrentPosition());
            }
        }
    }

    private void initShortVideoView() {
        // Message 102 is routed through handleMessage to setCurVideoTitleToGrey.
        mHandler.sendEmptyMessage(102);
        mShortVideoView.getTopTitle().setText(mVideoModel.getNewsTitle());
        mShortVideoView.setVideoTitle(mVideoModel.getNewsTitle());
        mPresenter.setPlayConfig(MessageCleaner.getPlayConfig());
    }

    @Override
    public Window getCurWindow() {
        return getWindow();
    }

    @Override
    public void shareImageClick() {
        mPresenter.showMoreDialog(MoreDialog2.MoreDialogAction.SHARE, mVideoModel);
    }

    @Override
    public void moreImageClick() {
        mPresenter.showMoreDialog(MoreDialog2.MoreDialogAction.ALL, mVideoModel);
    }

    @Override
    public void setCurVideoTitleToGrey() {
    }

    @Override
    public void setCurVideoTitleToLight() {
    }

    @Override
    public void backClick(ShortVideoView view) {
        // Acts only when the view reports direction 0, where the back button leaves full screen
        // instead of closing the page.
        if (view.getCurrentDirection() == 0) {
            clickExitFullScreen();
        }
    }

    @Override
    public void fullScreenClick(ShortVideoView view) {
        // Direction 1 means the enter button was pressed; any other direction exits. Both paths
        // change the requested orientation rather than moving views directly.
        if (view.getCurrentDirection() == 1) {
            clickEnterFullScreen();
        } else {
            clickExitFullScreen();
        }
    }

    @Override
    public void enterFullScreen() {
        // A view can have only one parent, so the inline container is emptied before the video
        // view moves into the full-screen overlay.
        mShortVideoViewContainer.removeAllViews();
        mPresenter.setFullScreen(true);
        MessageCleaner.setWindowFullScreen(getWindow(), true);
        MessageCleaner.setAppBarFullScreen(mAppBar, true);
        // Providers for which sharing is disabled get a dimmed, disabled share button while in
        // full screen.
        if (ActivityHelper.isShareDisabled(mVideoModel.getCpId())) {
            mShortVideoView.getShare().setAlpha(0.4f);
            mShortVideoView.getShare().setEnabled(false);
        }
        ViewUtils.viewGroupAddChildView(mFullScreen, mShortVideoView);
        mFullScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void quitFullScreen() {
        mFullScreen.setVisibility(View.GONE);
        mFullScreen.removeAllViews();
        mFullScreen.setOnClickListener(null);
        // The window stays full screen while the more dialog is showing, and returns to normal
        // otherwise.
        MessageCleaner.setWindowFullScreen(getWindow(), isShowMoreDialog());
        MessageCleaner.setAppBarFullScreen(mAppBar, false);
        // The reverse of enterFullScreen: the overlay is emptied first so the video view can
        // return to the inline container.
        ViewUtils.viewGroupAddChildView(mShortVideoViewContainer, mShortVideoView);
    }

    @Override
    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void changeEdge(int left, int right) {
        LogUtil.i(TAG, "changeEdge left " + left + " right " + right);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Applies only horizontal insets to the decor view; top and bottom padding are always
        // reset to 0.
        window.getDecorView().setPadding(left, 0, right, 0);
    }

    @Override
    public void changeRingEdge(int left, int right) {
        LogUtil.i(TAG, "changeRingEdge left " + left + " right " + right);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(left, 0, right, 0);
    }

    @Override
    public Handler getMainHandler() {
        // Lets the presenter and helpers post numbered messages that handleMessage processes on
        // the main looper.
        return mHandler;
    }

    /**
     * After a back press, teardown happens here once focus is lost; otherwise onDestroy releases
     * the presenter and handler.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i(TAG, "onWindowFocusChanged hasFocus : " + hasFocus);
        if (mIsBackPressed && !hasFocus) {
            mHandler.removeCallbacksAndMessages(null);
            MessageCleaner.removeReportMessages(mHandler);
            mPresenter.release();
            // Posts the final view status and mute state on the default EventBus to any
            // subscriber.
            ShortVideoEvent shortVideoEvent = new ShortVideoEvent(2);
            shortVideoEvent.setStatus(mShortVideoView.getStatus());
            shortVideoEvent.setMute(mPresenter.isMute());
            EventBus.getDefault().post(shortVideoEvent);
        }
    }

    @Override
    public void setSoundChange(int currentVolume) {
        mPresenter.setCurrentVolume(currentVolume);
        mPresenter.refreshVolume(currentVolume);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation with no enter animation for the screen being revealed.
        overridePendingTransition(0, R.anim.news_activity_exit_ltr);
    }

    @Override
    public void onBackPressed() {
        // The flag must be set before the window loses focus, so that onWindowFocusChanged does
        // the teardown and onDestroy skips it.
        super.onBackPressed();
        mIsBackPressed = true;
        PlaybackManager.getInstance().stopPlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        try {
            // The WebView data directory suffix can be set only before any WebView is created in
            // the process, and setContentView inflates one. If one already exists, the
            // IllegalStateException is logged and startup continues.
            SettingsUtil.webViewSetDatairectorySuffix(2);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "IllegalStateException e = " + e.getMessage());
        }
        setContentView(R.layout.activity_byte_video_content_layout);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DarkModeUtil.updateDarkMode();
        DarkModeUtil.adaptActivity(this);
        // The presenter must exist before initIntentArgument, which stores the mute flags on it.
        mPresenter = new CommentPresenter(this, this);
        initIntentArgument(getIntent());
        initView();

        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        LogUtil.i(TAG, "onStop");
        // Reports the time from the last opened resume until now; resetting to 0 lets the next
        // onResume open a new window.
        ReportManager.getInstance().reportStayTime(mVideoModel.getCpId(), mVideoModel.getNewsId(),
                mLastResumeTime, Utils.currentTime());
        mLastResumeTime = 0;
        // When share or more was clicked, onPause skipped its work. The focus release, pause,
        // report cleanup and recently-read save are done here instead, once the activity is really
        // hidden.
        if (mPresenter.isShareMoreClicked()) {
            if (mAudioFocusManager != null) {
                mAudioFocusManager.abandonFocus();
            }
        }
        if (mPresenter.isShareMoreClicked()) {
            PlaybackManager.getInstance().setPaused(true);
            PlaybackManager.getInstance().pause();
            MessageCleaner.removeReportMessages(mHandler);
            mPresenter.saveRecentlyRead(mVideoModel, mSourcePageTab, mCreatePlayPos);
            LogUtil.i(TAG, "onStop isPlaying: " + PlaybackManager.getInstance().isPlaying());
        }
        // Drops any pending re-enable so the orientation listener stays off while stopped.
        mHandler.removeMessages(109);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy: ");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // After a back press, onWindowFocusChanged has already released the presenter, so release
        // runs only on the other paths.
        if (!mIsBackPressed && mPresenter != null) {
            mPresenter.release();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // Predicts the volume after this key press as the current volume plus or minus one, e.g. 7
        // becomes 8 on volume up. super still handles the key so the system applies the real
        // change.
        int currentVolume = Utils.getCurrentVolume(getApplicationContext());
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            currentVolume++;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            currentVolume--;
        }
        mPresenter.setCurrentVolume(currentVolume);
        mPresenter.refreshVolume(currentVolume);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // Opens the stay-time window only when none is open; onStop reports it and resets it to 0.
        if (mLastResumeTime == 0) {
            mLastResumeTime = Utils.currentTime();
        }
        // Clears the share flag so that the next onPause pauses playback normally.
        mPresenter.setShareMoreClicked(false);
        // Cancels a delayed re-enable from a full-screen click, then enables the listener at once.
        mHandler.removeMessages(109);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }

        if (mAudioFocusManager != null) {
            mAudioFocusManager.requestFocus();
        }
        // The presenter marks when playback should resume; the flag is cleared after resuming so
        // it happens only once.
        if (mPresenter.isNeedResumePlay()) {
            PlaybackManager.getInstance().setPaused(false);
            PlaybackManager.getInstance().play();
            MessageCleaner.sendReportMessages(mVideoModel.getNewsId(), mHandler,
                    PlaybackManager.getInstance().getPlayedTime());
            mPresenter.setNeedResumePlay(false);
            PlaybackManager.getInstance().startProgressTimer();
            ExposureReporter.reportPlayStart(mVideoModel, mPage, mSourcePage, mCreatePlayPos);
        }
        mPresenter.updateLayout();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // Leaving for the share or more dialog keeps playback and audio focus. onStop does the
        // cleanup if the activity is then actually hidden.
        if (mPresenter.isShareMoreClicked()) {
            LogUtil.i(TAG, "onPause ShareMoreButton clicked, return");
            return;
        }

        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonFocus();
        }
        PlaybackManager.getInstance().setPaused(true);
        PlaybackManager.getInstance().pause();
        MessageCleaner.removeReportMessages(mHandler);
        mPresenter.saveRecentlyRead(mVideoModel, mSourcePageTab, mCreatePlayPos);
        LogUtil.i(TAG, "onPause isPlaying: " + PlaybackManager.getInstance().isPlaying());
    }

    private void reloadWebView(View v) {
        // Shows the loading text in the error layout until onPageFinished or onReceivedError
        // replaces it.
        mErrorTv.setText(getString(R.string.loading_pls_wait));
        mWebView.reload();
    }

    private void retryPlayVideo(View v) {
        // Without a network connection the tap is ignored and the error view stays visible.
        if (!NetworkUtils.isNetworkConnected(this)) {
            LogUtil.i(TAG, "loadCovers network is unavailable");
            return;
        }
        LogUtil.i(TAG, "loadCovers retry play video");
        mShortVideoView.getNetErrorView().setVisibility(View.GONE);
        // Cleared so that the retried task requests a fresh player.
        mIsGetCurPlayer = false;
        createPlayer();
    }

    @Override
    public void onPageFinished() {
        LogUtil.i(TAG, "onPageFinished: " + mIsReceivedError);
        // An error during a load sets this flag. The finish callback that follows consumes it and
        // leaves the error layout showing.
        if (mIsReceivedError) {
            mIsReceivedError = false;
            return;
        }
        mWebView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        // Restores the retry message so the next failure shows it.
        mErrorTv.setText(getString(R.string.no_network_retry));
    }

    @Override
    public void onReceivedError() {
        LogUtil.i(TAG, "onReceivedError");
        mIsReceivedError = true;
        mWebView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorTv.setText(getString(R.string.no_network_retry));
    }

    private void createPlayer() {
        // A player task is submitted only when AdPlaybackChecker reports the player is prepared;
        // otherwise this does nothing.
        if (AdPlaybackChecker.isPlayerPrepared()) {
            ThreadPoolManager.getInstance().submitRunnable(new CreatePlayerTask(mVideoModel));
            return;
        }
    }

    private void reInitVideoPlayerListener(VideoPlayer2 videoPlayer2) {
        if (videoPlayer2 == null) {
            return;
        }

        videoPlayer2.setPlayerListener(new VideoPlayerListener(this, videoPlayer2));
    }

    private void repeatAddShortVideoView() {
        ViewUtils.viewGroupAddChildView(mShortVideoViewContainer, mShortVideoView);
    }

    private void hideLoadingView() {
        mShortVideoView.refreshUi(107);
        int currentDuration = PlaybackManager.getInstance().getCurrentPosition();
        // Stores the current playback position in the model when loading ends.
        mVideoModel.setCurrentDuration(currentDuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i(TAG, "onConfigurationChanged");
        ScreenUiUtils.setConfig(newConfig);

        mPresenter.updateAppBar(mAppBar);
        mPresenter.setScreenConfig(MessageCleaner.getScreenConfig(this));

        final int orientation = newConfig.orientation;
        mPresenter.updateLayout();
        mPresenter.updateDialogLayout();
        // The app bar is full screen in landscape. Without a network the window follows the
        // orientation too, and the app bar is forced back to normal.
        MessageCleaner.setAppBarFullScreen(mAppBar, orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (!NetworkUtils.isNetworkConnected(this)) {
            MessageCleaner.setWindowFullScreen(getWindow(), orientation == Configuration.ORIENTATION_LANDSCAPE);
            MessageCleaner.setAppBarFullScreen(mAppBar, false);
        }

        mPresenter.handleOrientationChange(orientation);
        super.onConfigurationChanged(newConfig);
    }

    private void refreshProgress() {
        int currentDuration = PlaybackManager.getInstance().getCurrentPosition();
        int totalDuration = PlaybackManager.getInstance().getDuration();
        mShortVideoView.updateProgress(totalDuration, currentDuration);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Codes 112 to 115 report fixed durations of 4000, 6000, 8000 and 10000. Unknown codes
        // return false so the Handler does not treat them as consumed.
        switch (msg.what) {
            case 101:
                mShortVideoView.showProgressOnly();
                break;
            case 102:
                setCurVideoTitleToGrey();
                break;
            case 103:
                refreshProgress();
                break;
            case 107:
                LogUtil.i(TAG, "handleMessage 107 mCreatePlayPos : " + mCreatePlayPos);
                hideLoadingView();
                break;
            case 108:
                mShortVideoView.refreshUi(108);
                break;
            case 109:
                enableOrientation();
                break;
            case 110:
                repeatAddShortVideoView();
                break;
            case 111:
                mShortVideoView.refreshUi(111);
                break;
            case 112:
                ExposureReporter.reportPlayDuration(mVideoModel, mPage, mSourcePage,
                        4000, mCreatePlayPos);
                break;
            case 113:
                ExposureReporter.reportPlayDuration(mVideoModel, mPage, mSourcePage,
                        6000, mCreatePlayPos);
                break;
            case 114:
                ExposureReporter.reportPlayDuration(mVideoModel, mPage, mSourcePage,
                        8000, mCreatePlayPos);
                break;
            case 115:
                ExposureReporter.reportPlayDuration(mVideoModel, mPage, mSourcePage,
                        10000, mCreatePlayPos);
                break;
            default:
                LogUtil.w(TAG, "handleMessage invalid message");
                return false;
        }
        return true;
    }

    private void enableOrientation() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }

    /**
     * Forces sensor landscape and records direction 1. The orientation listener is off for one
     * second and message 109 turns it back on, so readings taken while the screen turns are
     * ignored.
     */
    private void clickEnterFullScreen() {
        LogUtil.i(TAG, "click enter fullscreen");
        mHandler.removeMessages(109);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mClickFullScreenDirection = 1;
        mHandler.sendEmptyMessageDelayed(109, 1000);
    }

    private void clickExitFullScreen() {
        LogUtil.i(TAG, "click exit fullscreen");
        mHandler.removeMessages(109);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // Same as entering, but forces portrait and records direction 0.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mClickFullScreenDirection = 0;
        mHandler.sendEmptyMessageDelayed(109, 1000);
    }

    private void resetScreenOrientationState(int orientation) {
        // Example: after an exit click, readings 5, 355 or 180 release the lock. After an enter
        // click, 90 or 270 within 10 degrees release it. A reading of 45 keeps either lock.
        if (mClickFullScreenDirection == 0) {
            // Release the orientation lock once the device is held upright again
            if (orientation < 10 || orientation > 350
                    || (orientation > 170 && orientation < 190)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mClickFullScreenDirection = -1;
            }
        } else if (mClickFullScreenDirection == 1
                && ((orientation > 80 && orientation < 100)
                || (orientation > 260 && orientation < 280))) {
            // Release the orientation lock once the device is held sideways again
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mClickFullScreenDirection = -1;
        }
    }
}
