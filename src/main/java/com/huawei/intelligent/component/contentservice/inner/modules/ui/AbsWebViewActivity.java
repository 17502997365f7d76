/*
 * Base activity for a news detail screen that shows one article in a WebView and reports how it
 * was read. onCreate has the subclass read its arguments and build the view, then showUrlContent
 * either shows the network-error view or configures the WebView and loads preloaded HTML or the
 * URL. The WebViewClient and WebChromeClient set here feed page-start, page-finish, error,
 * redirect and full-screen video events back into the activity. Subclasses fill shared fields such
 * as mUrl, mNewsId, mCpId and mNewsModel, which reporting, sharing, the read-aloud button and the
 * recently-read store then read. Lifecycle hooks pause and resume the WebView, manage the Wi-Fi
 * listener and status-bar receiver, and send reading-time feedback on stop.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.hwCloudJs.service.hms.HmsCoreApi;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.DetailReporter;
import com.huawei.intelligent.component.contentservice.ActivityThemeUtil;
import com.huawei.intelligent.component.contentservice.FavoriteStore;
import com.huawei.intelligent.component.contentservice.NewsItemConverter;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.logic.MainRefreshEvent;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.JavaScriptInterface;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.WlanListener;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.NewsFmItem;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmStartWithNewsDataEvent;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.DefaultMoreDialogCallBack;
import com.huawei.intelligent.component.contentservice.MoreDialogActionCallBack;
import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.ShareManager;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.VideoStateParam;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.ExposureManager;
import com.huawei.intelligent.component.contentservice.ChannelConfig;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogMessageBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogFormatter2;
import unnamed.DebugLogger;
import unnamed.LogPrinter;
import unnamed.MessageFormatter;

/**
 * Subclasses supply the arguments, action bar, share menu and error handling through the abstract
 * methods. This class drives loading, the WebView clients, the lifecycle, and the JavaScript and
 * Wi-Fi callbacks it implements.
 */
@NBSInstrumented
public abstract class AbsWebViewActivity extends WebViewBaseActivity implements View.OnClickListener,
        JavaScriptInterface.ReadingRateUpdateListener,
        WlanListener.WlanStateListener,
        JavaScriptInterface.OtherNewsClickListener,
        JavaScriptInterface.MoreNewsClickListener, JavaScriptInterface.PicViewListener,
        JavaScriptInterface.HwSubjectItemListener, JavaScriptInterface.H5UrlListener {
    public static final String TAG = "AbsWebViewActivity";

    /**
     * Name of the page-side JavaScript function that initVidioJsFunction wraps into a javascript:
     * call. It is called with a VideoStateParam string when Wi-Fi turns on or off.
     */
    public static final String JSCALL_VIDIO_PLAYORPAUSE = "window.huawei_networkchangeCallback";

    /**
     * Cp id for which prepareStartFullScreen and prepareExitFullScreen return at once without
     * injecting their full-screen scripts.
     */
    public static final String HUAWEI_VIDEO_CPID = "901";

    /**
     * Delay in milliseconds used both by setPageToPortrait before restoring orientation and by
     * onHideCustomView before releasing the parent's touch interception.
     */
    public static final int DELAY_TIME = 500;

    /**
     * 页面加载完成后延时执行js
     */
    public static final int DELAY_TIME_EXECUTE_JS = 175;

    /**
     * Together with BITMAP_HEIGHT, sets the size of the blank ARGB_8888 poster returned by
     * getDefaultVideoPoster, 50 x 50 pixels.
     */
    public static final int BITMAP_WIDTH = 50;

    public static final int BITMAP_HEIGHT = 50;

    /**
     * onConfigurationChanged returns early when mCurOrientation equals this value, which skips the
     * view lookups and the full-screen update.
     */
    public static final int ROTATE_ANGLE_180 = 180;

    /**
     * Delay in milliseconds between a retry click and the RefreshUrlTask run that reloads the
     * page.
     */
    public static final int DELAY_CLICK = 800;

    /**
     * onUpdate reports only rates above READ_PERCENT_START and at most READ_PERCENT_END. So 0 and
     * 101 are dropped while 1 and 100 are reported. reportPageFinishEvent also requires progress
     * equal to READ_PERCENT_END.
     */
    public static final int READ_PERCENT_START = 0;

    public static final int READ_PERCENT_END = 100;

    /**
     * 重定向标识
     */
    public static final int REDIRECT_CODE = 1;

    /**
     * webview初始化页面需要设置的参数
     */
    public String mUrl;

    /**
     * cp显示名
     */
    public String mCpName;

    /**
     * 新闻标题
     */
    public String mWebTitle;

    /**
     * 资讯ID
     */
    public String mNewsId; // 新闻ID

    /**
     * 转存cp图片地址
     */
    public String mImageUrl;

    /**
     * onStateChanged acts only when this equals 3. The value is also copied into the NewsFmItem
     * and the NewsModel.
     */
    public int mNewsType; // 新闻类型

    /**
     * 新闻摘要
     */
    public String mNewsDigest;

    /**
     * 新闻cpId
     */
    public String mCpId;

    /**
     * 新闻来源
     */
    public String mSource;

    /**
     * 新闻发布时间
     */
    public String mPublishTime;

    /**
     * 新闻原文字段
     */
    public String mHasText;

    /**
     * 渠道id
     */
    public String mChannelId;

    public String mUnlikeReason = null;

    /**
     * When true and a feedsPushChannel value is configured, onBackEvent opens the news list on
     * that channel before finishing.
     */
    public boolean mIsPushNews = false;

    /**
     * 投诉理由
     */
    public String mComplainReason = null;

    /**
     * Stored as the NewsModel type. Type 400 turns bookmarking and history off in
     * isAllowAddBookmark and isAllowAddHistory.
     */
    public int mNewsCardType; // 新闻样式

    public int mTemplate;

    public ImageView mReadNewsBtn;

    public ImageView mSearchBtn;

    /**
     * Hidden by onCreateOptionsMenu while the network-error view is shown.
     */
    public View mMoreBtn;

    public ImageView mNewsDetailTitle;

    public String mLogoInfo;

    public String mCpChannelId;

    public String mJsApiId;

    public MoreDialogActionCallBack moreDialogActionCallBack;

    public RelativeLayout mReadNewsLayout;

    public LottieAnimationView mReadNewsLottie;

    /**
     * Last head state applied to the read-aloud animation. It is -1 until the first headset
     * broadcast and is reset to 0 when the player is on another article.
     */
    public int mNewsFmHeadState = -1;

    /**
     * Built by setNewsModel from the article fields. isAllowAddBookmark and isAllowAddHistory
     * dereference it without a null check, so it has to be set before the menu opens or the window
     * gains focus.
     */
    public NewsModel mNewsModel;

    /**
     * When set, it is closed on every configuration change.
     */
    public Menu mShareMenu;

    public long mLastResumeTime = 0L;

    /**
     * 标识是否滚动到了新闻尾页
     */
    public boolean mIsScrollExit = false;

    /**
     * Assigned at the start of onCreate, before super.onCreate, so the WebView clients, the
     * read-aloud code and the URL override all have a context.
     */
    public Context mContext;

    public String mMultiUrlDistribution;

    /**
     * True between onPause and onResume. If a load finishes inside that window, pageFinishEvent
     * pauses the WebView again.
     */
    public boolean mIsWebViewPaused = false;

    public String mStrategyId;

    public String mRequestId;

    /**
     * Tracks read-aloud playback for this article. If the player holds an empty or different news
     * id, the animation resets to state 0. Otherwise the state from the newsFmHeadState extra
     * (default 0) is shown and saved through ScreenPaddingUtils, so setReadNewsBtnState can
     * restore it later. It receives broadcasts only after registerReadNewsStatuChangeReceiver
     * runs.
     */
    public BroadcastReceiver mReadNewsStatuChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.w(TAG, "onReceive mReadNewsStatuChangeReceiver intent is null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.intelligent.action.HEADSET_STATUS_CHANGE".equals(safeIntent.getAction())) {
                if (StringUtil.isEmptyString(NewsFmService.getData().getNewsId())
                        || !NewsFmService.getData().getNewsId().equals(mNewsId)) {
                    mNewsFmHeadState = 0;
                    NewsFmEventPoster.updateHeadState(mNewsFmHeadState, mReadNewsLottie);
                    LogUtil.i(TAG, "tts is playing other news");
                    return;
                }
                mNewsFmHeadState = safeIntent.getIntExtra("newsFmHeadState", 0);
                NewsFmEventPoster.updateHeadState(mNewsFmHeadState, mReadNewsLottie);
                ScreenPaddingUtils.saveHeadState(mNewsFmHeadState);
                LogUtil.i(TAG, "newsFmHeadState: " + mNewsFmHeadState);
            }
        }
    };

    /**
     * Copies the floatWindowOpenState extra into ScreenPaddingUtils, using false when the extra is
     * absent. Intents with another action are ignored.
     */
    public BroadcastReceiver mFloatWindowOpenStatuChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "ACTION_FLOAT_WINDOW_STATUS_CHANGE");
            if (intent == null) {
                LogUtil.w(TAG, "onReceive mFloatWindowOpenStatuChangeReceiver intent is null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.intelligent.action.FLOAT_WINDOW_STATUS_CHANGE".equals(safeIntent.getAction())) {
                ScreenPaddingUtils.setFloatWindowOpen(safeIntent.getBooleanExtra(
                        "floatWindowOpenState", false));
            }
        }
    };

    /**
     * Dispatches the custom action bar's back, search and more buttons by view id.
     * setActionBarView attaches it to the back button. Any other id is only logged.
     */
    public View.OnClickListener mTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int clickedViewId = v.getId();
            if (clickedViewId == R.id.back_up) { // 返回键
                onBackEvent();
            } else if (clickedViewId == R.id.go_search) {// 搜索按钮
                // The tab is resolved from mTarget first so that the search report names the
                // target page.
                String tab = TargetManager.getInstance().getTargetPage(mTarget);
                Utils.openSearch(AbsWebViewActivity.this, null, false);
                ReportManager.getInstance().reportSearch(2, tab);
            } else if (clickedViewId == R.id.ic_more) {// more
                openShare();
            } else {
                LogUtil.i(TAG, "mTitleClickListener execute default");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Set in pageFinishEvent and cleared in pageStartedEvent. If a page had finished, the next
     * start clears mImageUrl. isAllowAddBookmark requires this to be true.
     */
    public boolean mIsPageFinished;

    /**
     * Base time for the reading durations computed in onUpdate, beforeScrollToFinish and onStop.
     */
    public long mStartTime;

    /**
     * Bound to the looper of the thread that constructs the activity. It runs restoreOrientation
     * after a delay.
     */
    public final Handler mHandler = new Handler();

    /**
     * When equal to "1", onBackEvent skips opening the push channel list and only finishes.
     */
    public String mReturnMethod;

    public int mNewsItemPos; // 负反馈使用，当前新闻在详情页位置

    /**
     * Set by onKeyDown for the back key. It is cleared by onKeyUp when the WebView can go back,
     * and by restoreOrientation. setPageToPortrait acts only while it is true.
     */
    public boolean mIsBackClick = false;

    /**
     * Chooses how onStop sends reading time (local broadcast or overseasFeedBack) and whether
     * setActionBarView sets the news title image.
     */
    public boolean mIsChinaRegion;

    /**
     * Set by shouldOverrideUrlLoading for each navigation that passes the subject-item check. From
     * then on, load results are reported with REDIRECT_CODE instead of 0.
     */
    public boolean mIsReDirect = false;

    /**
     * Time of the last loadUrlByWebView call. Load cost, the error duration and the page-finish
     * time are measured from it.
     */
    public long mStartLoadNews;

    /**
     * Written on the UI thread by fetchCurrentUrl and read by getCureentUrl once the latch
     * releases.
     */
    public String mCureentUrl;

    // 下面几个字段用于进行网页打开结果的上报
    public long mCostTime = 0L;

    /**
     * Guards onDestroy so the Wi-Fi listener is unregistered at most once.
     */
    public boolean mIsReceiverRegistered = false;

    public WlanListener mListener;

    /**
     * Subject item parsed by the last onHwSubjectItemClicked call. The next
     * shouldOverrideUrlLoading consumes it and clears it.
     */
    public NewsModel mClickedSubjectItem;

    /**
     * Makes pageFinishEvent report the load result only once. receivedErrorEvent also sets it, so
     * a load that already reported an error does not also report success.
     */
    public boolean mIsReport = false;

    /**
     * When non-empty, loadUrl loads this HTML instead of fetching mUrl.
     */
    public String mPreloadHtmlString;

    /**
     * 延时取消父布局的触摸拦截
     */
    public Runnable mRunnable = () -> releaseParentInterceptTouch();

    static {
        // Runs once when the class loads, before any instance builds its WebView, registering the
        // HmsCoreApi class with JsClientApi.
        JsClientApi.registerJsApi(HmsCoreApi.class);
        LogUtil.i(TAG, "JsClientApi register api");
    }

    /**
     * Passes status-bar style 1 in normal mode and style 2 when either dark mode or dark save mode
     * is on.
     */
    private void
        adaptStatusBar() {
        if (!Utils.isDarkMode(this) && !Utils.isDarkSaveMode(this)) {
            Utils.updateStatusBar(getWindow().getDecorView(), 1);
        } else {
            Utils.updateStatusBar(getWindow().getDecorView(), 2);
        }
    }

    /**
     * Sent under the inner broadcast permission. Both finish and onDestroy send it, so the guide
     * activity may be told to close twice.
     */
    private void finishNewsGuidActivity() {
        Intent intent = new Intent("com.huawei.intelligent.action.FINISH_NEWS_GUIDE_ACTIVITY");
        sendBroadcast(intent, PlatformPermissionUtil.getInnerBroadcastPermission());
    }

    /**
     * Status-bar tap callback installed in onResume. The intent is ignored and the WebView scrolls
     * smoothly to the top.
     */
    private void scrollWebViewToTop(Intent info) {
        Utils.smoothScrollToTop(mWebview);
    }

    /**
     * 图片点击事件，根据Intent中的打开类型决定是否启用
     */
    private void addImageClickListener() {
        // Runs from a delayed post after page finish, so it first checks that the activity and
        // WebView still exist. It enables image clicks only when the calling intent's open_type is
        // 101.
        if (mWebview == null || isFinishing() || isDestroyed()) {
            LogUtil.i(TAG, "return in illegal state");
            return;
        }
        Intent callingIntent = getIntent();
        if (callingIntent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(callingIntent);
        int type = safeIntent.getIntExtra("open_type", 0);
        if (type == 101) {
            imageClick();
        }
    }

    /**
     * Builds a NewsFmItem from the current article fields and posts a start event with code 102
     * for the read-aloud player. With no network it only shows a retry-later toast.
     */
    private void startNewsFm(View v) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.toastShortMsg(R.string.short_video_retry_later);
            return;
        }
        NewsFmItem newsFmItem = new NewsFmItem();
        newsFmItem.setNewsId(mNewsId);
        newsFmItem.setCpId(mCpId);
        newsFmItem.setNewsUrl(mUrl);
        newsFmItem.setCpName(mCpName);
        newsFmItem.setNewsTitle(mWebTitle);
        newsFmItem.setPic1(mImageUrl);
        newsFmItem.setNewsDigest(mNewsDigest);
        newsFmItem.setNewsType(mNewsType);
        newsFmItem.setSource(mSource);
        newsFmItem.setPublishTime(mPublishTime);
        newsFmItem.setHasText(mHasText);
        newsFmItem.setMultiUrlDistribution("1");
        newsFmItem.setStrategyId(mStrategyId);
        newsFmItem.setRequestId(mRequestId);
        NewsFmEventPoster.postEvent(new NewsFmStartWithNewsDataEvent(102, newsFmItem));
    }

    /**
     * Unless mReturnMethod is "1", an article opened from a push with a configured
     * feedsPushChannel first launches NewsListActivity on that channel's tab. The activity
     * finishes in every case.
     */
    public void onBackEvent() {
        if (TextUtils.isEmpty(mReturnMethod) || !mReturnMethod.equals("1")) {
            String channel = ChannelConfig.getString("feedsPushChannel");
            if (!TextUtils.isEmpty(channel) && mIsPushNews) {
                Intent intent = new Intent();
                intent.putExtra("tab_channel_name", channel);
                intent.setClassName(AbsWebViewActivity.this,
                        "com.huawei.intelligent.component.contentservice.inner.modules.independents.NewsListActivity");
                ActivityUtils.startActivity(this, intent);
            }
        }
        finish();
    }

    /**
     * Dark save mode theme handling runs before super.finish. The exit animation is applied right
     * after finishing. The guide activity is then asked to close, and a MainRefreshEvent with code
     * 3 is posted on the default EventBus.
     */
    @Override
    public void finish() {
        if (Utils.isDarkSaveMode(this)) {
            ActivityThemeUtil.handleDarkSaveMode(this);
        }
        super.finish();
        overridePendingTransition(0, R.anim.news_activity_exit_ltr);
        finishNewsGuidActivity();
        EventBus.getDefault().post(new MainRefreshEvent(3));
    }

    /**
     * 获取当前的URL
     */
    public String getCureentUrl() {
        // WebView.getUrl is read on the UI thread while this thread waits on the latch. It has to
        // be called off the UI thread, because a wait on the UI thread would hold up the posted
        // read. If interrupted, it returns whatever value was stored last.
        final CountDownLatch latch = new CountDownLatch(1);
        runOnUiThread(() -> fetchCurrentUrl(latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "InterruptedException e");
        }
        LogPrinter.printMessage(LogMessageBuilder.newBuilder("mCureentUrl:"), mCureentUrl, TAG);
        return mCureentUrl;
    }

    /**
     * The countdown happens even when mWebview is null, so the waiting caller always wakes. In
     * that case mCureentUrl keeps its previous value.
     */
    private void fetchCurrentUrl(CountDownLatch latch) {
        if (mWebview != null) {
            mCureentUrl = mWebview.getUrl();
        }
        latch.countDown();
    }

    public boolean isBackClick() {
        return mIsBackClick;
    }

    public void goBackWebView() {
        if (mWebview != null) {
            mWebview.goBack();
        }
    }

    /**
     * Called from onCreateOptionsMenu only while the network-error view is hidden.
     */
    public abstract void createShareMenu(Menu menu);

    /**
     * Called from initView after the margins are updated and before the content load starts.
     */
    public abstract void initActionBar();

    /**
     * Runs in onCreate before initView starts the load, so it has to fill mUrl and the other
     * article fields the load and the reports read.
     */
    public abstract void getArguments();

    /**
     * When true, pageFinishEvent skips the delayed image-click setup.
     */
    public abstract boolean isNewsV2Detail();

    /**
     * Called by loadUrlByWebView after the cache mode is set and before the JavaScript interfaces
     * are registered.
     */
    public abstract void setPermissionForWebView();

    /**
     * Read in onPause to choose between deleting the article from the recently-read store and
     * adding it.
     */
    public abstract boolean isReadFinished();

    /**
     * Shows the read-aloud layout and button only in the China area for articles whose mHasText is
     * "1". The state refresh and click listener are applied either way. setActionBarView has to
     * run first so these views are not null.
     */
    public void initReadnewsBtn() {
        if (Utils.isChinaArea() && !TextUtils.isEmpty(mHasText) && mHasText.equals("1")) {
            mReadNewsLayout.setVisibility(View.VISIBLE);
            mReadNewsBtn.setVisibility(View.VISIBLE);
        }
        setReadNewsBtnState();
        mReadNewsBtn.setOnClickListener(view -> startNewsFm(view));
    }

    /**
     * Injects a script that takes the page's first video out of full screen and calls play again
     * if it is not paused. It is skipped for the video cp id.
     */
    private void prepareExitFullScreen(WebView webview) {
        LogUtil.i(TAG, "prepareExitFullScreen");
        if (HUAWEI_VIDEO_CPID.equals(mCpId)) {
            return;
        }

        // 退出视频全屏
        webview.loadUrl("javascript: var v=document.getElementsByTagName('video')[0];  if (v) {    v.webkitExitFullscreen();   if (!v.paused) {      v.play();   }  }",
                WebViewUtil.getExtraHeaders());

    }

    /**
     * Shows state 0 unless the read-aloud player holds this article's id. In that case the state
     * saved by the headset receiver is restored.
     */
    private void setReadNewsBtnState() {
        if (StringUtil.isEmptyString(NewsFmService.getData().getNewsId())
                || !NewsFmService.getData().getNewsId().equals(mNewsId)) {
            NewsFmEventPoster.updateHeadState(0, mReadNewsLottie);
            return;
        }

        NewsFmEventPoster.updateHeadState(ScreenPaddingUtils.getHeadState(), mReadNewsLottie);
    }

    /**
     * The enter script acts only when the page has exactly one video. It forces the video to
     * display, enters full screen, keeps a playing video playing, and plays then pauses a paused
     * one. The second script adds an ended listener so full screen exits when playback ends.
     */
    private void prepareStartFullScreen(WebView webview) {
        LogUtil.i(TAG, "prepareStartFullScreen");
        if (HUAWEI_VIDEO_CPID.equals(mCpId)) {
            return;
        }

        // 进入视频全屏
        webview.loadUrl("javascript: var list = document.getElementsByTagName('video');if (list.length == 1){var v=list[0];  if (v) {   v.style.setProperty('display', 'block');   v.webkitEnterFullscreen();  if (!v.paused) {      v.play();  } else {      v.play();     v.pause();  }  }} ",
                WebViewUtil.getExtraHeaders());
        // 视频播放结束时自动退出全屏
        webview.loadUrl("javascript: var list = document.getElementsByTagName('video'); if (list.length == 1){var v = list[0];v.addEventListener('ended', function() { v.webkitExitFullscreen(); }, true); } ",
                WebViewUtil.getExtraHeaders());

    }

    /**
     * An empty mUrl returns before anything is configured, even when preload HTML exists. File
     * access is turned off, autoplay without a gesture is allowed, and the cache mode, subclass
     * permissions and JavaScript interfaces are set before the first load. The WebView clients are
     * installed after the load call.
     */
    @SuppressLint("JavascriptInterface")
    private void loadUrlByWebView() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        mWebview.getSettings().setAllowFileAccess(false);
        mWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebViewCacheMode();
        setPermissionForWebView();
        WebViewUtil.registerJsInterfaces(mWebview, this, this);
        loadUrl(mUrl, mPreloadHtmlString);
        // 统计加载网络结果
        mStartLoadNews = System.currentTimeMillis();
        // The timeout timer starts right after the load begins. pageStartedEvent and onStop cancel
        // it.
        startOverTimer();

        setWebviewClient();
        setWebChromeClient();
    }

    /**
     * Preloaded HTML takes priority over the URL. Only the URL path sends WebViewUtil's extra
     * headers.
     */
    private void loadUrl(String url, String preloadHtmlString) {
        if (!TextUtils.isEmpty(preloadHtmlString)) {
            LogUtil.i(TAG, "start to load content: "
                    + mNewsId + ", len: " + preloadHtmlString.length());
            WebViewUtil.loadPreloadData(mWebview, preloadHtmlString);
        } else {
            LogPrinter.printMessage(LogMessageBuilder.newBuilder("start to load url: "), mNewsId, TAG);
            mWebview.loadUrl(url, WebViewUtil.getExtraHeaders());
        }
    }

    public void setWebViewCacheMode() {
        WebViewUtil.applyCacheMode(mWebview);
    }

    /**
     * Creates the Wi-Fi listener with this activity as the state callback. Setting
     * mIsReceiverRegistered lets onDestroy undo the registration.
     */
    private void registerAllListener() {
        // 注册网络状态监听
        mListener = new WlanListener(this);
        mListener.registerListener(this);
        mIsReceiverRegistered = true;
    }

    /**
     * Does nothing while the inherited web view container is absent.
     */
    private void setParentInterceptTouch(boolean isInterceptTouch) {
        if (mWebViewContainer != null) {
            mWebViewContainer.setParentInterceptTouch(isInterceptTouch);
        }
    }

    private void releaseParentInterceptTouch() {
        LogUtil.i(TAG, "mRunnable mInterceptTouch false");
        setParentInterceptTouch(false);
    }

    /**
     * Order of steps: status bar, click listeners on the inherited error views, margins, the
     * subclass action bar, then the content load. The error-view fields must already be set when
     * this runs.
     */
    public void initView() {
        adaptStatusBar();
        // 点击网络重试
        mSetNetButton.setOnClickListener(this);
        mRetryButton.setOnClickListener(this);
        mNetErrorDesc.setOnClickListener(this);
        updateMargin();
        initActionBar();
        showUrlContent();
        updateTextViewPadding();
    }

    /**
     * Entry point for the first load and for RefreshUrlTask retries. Without a WebView it logs and
     * stops. Offline it shows the error view. Otherwise it loads.
     */
    final void showUrlContent() {
        if (mWebview == null) {
            LogUtil.w(TAG, "no WebView Provider");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            LogUtil.e(TAG, "showUrlContent network is disconnect");
            showNetErrorView();
            return;
        }

        loadWebViewContent();
    }

    /**
     * Hides the error view, shows the progress bar and sets the action bar divider before loading,
     * so a retry replaces the error screen with progress.
     */
    public void loadWebViewContent() {
        hideNetErrorView();
        mLoadProgressBar.setVisibility(View.VISIBLE);
        setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
        loadUrlByWebView();
    }

    /**
     * pageFinishEvent
     *
     * @param view webview
     * @param url url
     * @param startLoadNews 开始加载的时间
     */
    public void pageFinishEvent(WebView view, String url, long startLoadNews) {
        // Runs for every finished page, including later navigations, with startLoadNews taken from
        // mStartLoadNews. Success is reported once per activity through mIsReport. For example, a
        // load started at 1000 ms and finished at 1800 ms reports a cost of 800.
        mIsPageFinished = true;
        // 页面在暂停状态下加载完成时，保持WebView暂停
        if (mIsWebViewPaused && mWebview != null) {
            mWebview.onPause();
            LogUtil.i(TAG, "onPageFinished(): onPause");
        }

        // 重定向url需要换成实际的内容url
        if (LanguageHelper.isRedirectUrl(mUrl)) {
            // For a redirect-type mUrl, the finished URL is rebuilt with the original redirect
            // channel and stored as mUrl, so later reports and URL comparisons use the rebuilt
            // address.
            String redirectChannel = LanguageHelper.getRedirectChannel(mUrl);
            mUrl = LanguageHelper.buildRedirectUrl(url, redirectChannel);
        }

        // mWebTitle is overwritten with the loaded page's title, which the read-aloud item and
        // logs use afterwards.
        mWebTitle = view.getTitle();
        // onReceivedError can set the error flag before the page finishes. In that case the error
        // view stays up instead of the WebView.
        if (!mIsShowNetErrorView) {
            mWebview.setVisibility(View.VISIBLE);
            hideNetErrorView();
        } else {
            showNetErrorView();
        }
        pageFinished();
        reportPageFinishEvent();

        //成功，耗时
        mCostTime = System.currentTimeMillis() - startLoadNews;
        if (!mIsReport) {
            mIsReport = true;
            ReportManager.getInstance().reportPageResult(1, 0, mCostTime, mCpId, (mIsReDirect ? REDIRECT_CODE : 0));
            DetailReporter.getInstance().reportRequest("NewsDetailRequest", 0, 0, mUrl, mCostTime);
        }

        if (!isNewsV2Detail()) {
            // 延时注册图片点击事件
            View rootView = getWindow().getDecorView();
            // Skipped for V2 details. Otherwise it waits DELAY_TIME_EXECUTE_JS (175 ms) after page
            // finish before enabling image clicks.
            rootView.postDelayed(() -> handleImageClick(), DELAY_TIME_EXECUTE_JS);
        }
    }

    /**
     * Reports only when progress is exactly 100, timing from mStartLoadNews. A finish below 100
     * sends no page-finish report.
     */
    private void reportPageFinishEvent() {
        if (mWebview.getProgress() == READ_PERCENT_END) {
            long webPageTime = System.currentTimeMillis() - mStartLoadNews;
            ReportManager.getInstance().reportPageFinish(mCpId, mNewsType, webPageTime);
        }
    }

    /**
     * A start that follows a finished page is a new navigation, so the old page's mImageUrl is
     * dropped. Each start also cancels the load timeout timer.
     */
    public void pageStartedEvent() {
        if (mIsPageFinished) {
            mImageUrl = null;
        }
        mIsPageFinished = false;
        cancelOverTimer();
    }

    /**
     * pageReceivedError
     *
     * @param errorCode errorCode
     */
    public abstract void pageReceivedError(int errorCode);

    /**
     * getH5Url
     *
     * @return String
     */
    @Override
    public abstract String getH5Url();

    /**
     * 统计未正常打开的网页
     *
     * @param errorCode errorCode
     */
    public void receivedErrorEvent(int errorCode) {
        // Setting mIsReport stops a later pageFinishEvent from reporting success. Both reports use
        // the time elapsed since mStartLoadNews, and the subclass then handles the error code.
        int isRedirect = mIsReDirect ? REDIRECT_CODE : 0;
        mIsReport = true;
        long webPageTime = System.currentTimeMillis() - mStartLoadNews;
        ReportManager.getInstance().reportPageResult(0, errorCode, webPageTime, mCpId, isRedirect);
        DetailReporter.getInstance().reportRequest("NewsDetailRequest", 1, errorCode, mUrl, webPageTime);
        pageReceivedError(errorCode);
    }

    public abstract void pageFinished();

    /**
     * The WebView and its timers are paused and flagged, so a late page finish stays paused. An
     * article read to the end is removed from the recently-read store. Otherwise it is added, with
     * a failed conversion passed as null. The status-bar scroll callback and receiver set in
     * onResume are then removed.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
        if (mWebview != null) {
            mWebview.onPause();
            mWebview.pauseTimers();
            mIsWebViewPaused = true;
        }
        // 更新数据库
        if (isReadFinished()) {
            LogUtil.i(TAG, "recentlyRead, read finished, delete from db, newsTitle:"
                    + mWebTitle);
            FavoriteStore.getInstance().deleteItem(
                    HiBoardAppUtils.getInstance().getAppContext(),
                    mNewsModel);
        } else {
            LogUtil.i(TAG, "recentlyRead, not read finished, add to db, newsTitle:"
                    + mWebTitle);
            FavoriteStore.getInstance().addNewsItem(
                    HiBoardAppUtils.getInstance().getAppContext(),
                    NewsItemConverter.convert(mNewsModel).orElse(null));
        }
        BroadcastReceiverManager.getInstance().setOnScrollToTopCallBack(TAG, null);
        BroadcastReceiverManager.getInstance().unregisterClickStatusBarToTopReceiver();
    }

    /**
     * 浏览时间上报
     */
    public void beforeScrollToFinish() {
        // Reports the time since mStartTime as the exit duration, with the target page from
        // mTarget, and sets mIsScrollExit.
        LogUtil.i(TAG, "beforeScrollToFinish()");
        long pastTime = Utils.currentTime() - mStartTime;
        ReportManager.getInstance().reportBeforeExit(mCpId, mNewsId, pastTime, 1);
        String target = TargetManager.getInstance().getTargetPage(mTarget);
        NewsClickReporter.getInstance().reportExit(mNewsModel, target, pastTime);
        mIsScrollExit = true;
    }

    @Override
    public void onRestart() {
        LogUtil.d(TAG, "onRestart");
        super.onRestart();
    }

    /**
     * The back key is always consumed. It first leaves full-screen video and rotates back, then
     * steps back through WebView history, and only then runs onBackEvent. mIsBackClick is set
     * first so setPageToPortrait acts.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogFormatter.logValue("onKeyDown keyCode == ", keyCode, TAG);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIsBackClick = true;
            LogUtil.i(TAG, "onKeyDown KEYCODE_BACK enter");
            // 全屏视频
            if (mCustomView != null) {
                LogUtil.i(TAG, "onKeyDown mCustomView != null enter");
                hideVideoCustomView();
                setPageToPortrait();
                prepareExitFullScreen(mWebview);
                return true;
            } else if (mWebview != null && mWebview.canGoBack()) {
                LogUtil.i(TAG, "onKeyDown mWebview != null && mWebview.canGoBack() enter");
                goBackWebView();
                return true;
            } else {
                LogUtil.i(TAG, "onKeyDown finish enter");
                onBackEvent();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogFormatter.logValue("onKeyUp keyCode == ", keyCode, TAG);

        // Looks the WebView up by id when the field is still null. Releasing back while history
        // exists clears mIsBackClick and consumes the key.
        if (mWebview == null) {
            mWebview = findViewById(R.id.webview_policy);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mIsBackClick = false;
            LogUtil.i(TAG, "onKeyUp KEYCODE_BACK enter");
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Acts only for back-triggered exits from full screen. It forces user portrait, then after
     * DELAY_TIME (500 ms) restoreOrientation locks the orientation and clears mIsBackClick.
     */
    private void setPageToPortrait() {
        // 返回时先指定为竖屏，延时后恢复
        if (!mIsBackClick) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        mHandler.postDelayed(() -> restoreOrientation(), DELAY_TIME);
    }

    private void restoreOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mIsBackClick = false;
    }

    /**
     * Retry first shows a loading message. After DELAY_CLICK (800 ms), a one-shot Timer runs
     * RefreshUrlTask, which moves the reload to the UI thread, and then cancels itself. The
     * set-network button calls Utils.jumpToSettings.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mRetryButton != null && mRetryButton.getId() == v.getId()) { // 点击重试按钮
            mNetErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            RefreshUrlTask task = new RefreshUrlTask(this);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                    timer.cancel();
                }
            }, DELAY_CLICK);
        } else if (mSetNetButton != null && mSetNetButton.getId() == v.getId()) { // 点击设置网络
            // 打开网络设置菜单
            Utils.jumpToSettings(this);
        } else {
            LogUtil.i(TAG, "view onClicked");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closes any open share menu, then stops when mCurOrientation is 180. Otherwise it looks up
     * missing views and re-evaluates full-screen video for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MessageFormatter.appendAndLog(LogMessageBuilder.newBuilder("onConfigurationChanged direct=")
                .append(newConfig.orientation).append(" mLastOrientation : ")
                .append(mLastOrientation).append(" mCurOrientation : "), mCurOrientation, TAG);
        if (mShareMenu != null) {
            mShareMenu.close();
        }

        if (mCurOrientation == ROTATE_ANGLE_180) {
            return;
        }
        if (mSetNetButton == null) {
            mSetNetButton = findViewById(R.id.btn_set_network);
        }
        updateTextViewPadding();
        registerFullScreenListener();
    }

    /**
     * Does nothing outside the China region. Landscape injects the enter-full-screen scripts, and
     * any other orientation injects the exit script.
     */
    public void registerFullScreenListener() {
        if (!Utils.isChinaRegion()) {
            LogUtil.w(TAG, "onConfigurationChanged oversea not request FullScreen");
            return;
        }

        int direct = ScreenUiUtils.getScreenOrientation();
        LogFormatter.logValue("onConfigurationChanged direct=", direct, TAG);

        if (direct == Configuration.ORIENTATION_LANDSCAPE) {
            prepareStartFullScreen(mWebview);
        } else {
            prepareExitFullScreen(mWebview);
        }
    }

    /**
     * Only fills a missing mNetErrorDesc by id. No padding is changed here.
     */
    private void updateTextViewPadding() {
        if (mNetErrorDesc == null) {
            mNetErrorDesc = findViewById(R.id.tv_neterror_desc);
        }
    }

    /**
     * mContext is set before super.onCreate. getArguments must run before initView, which starts
     * the load, and the Wi-Fi listener is registered after that. When the networkAcc switch is on,
     * the detail reporter's acceleration flag is set to false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getColor(R.color.news_detail_bg));
        getWindow().setNavigationBarColor(getColor(R.color.news_detail_bg));
        getArguments();
        initView();
        registerAllListener();
        mLastResumeTime = Utils.currentTime();
        //开始网络加速
        if (ConfigManager.getInstance().getSwitchByType("networkAcc")) {
            LogUtil.i(TAG, "AbsWebViewActivity startAcceleration");
            DetailReporter.getInstance().setAcceleration(false);
        }
    }

    /**
     * The flag is cleared before unregistering so a failure is not retried. An
     * IllegalArgumentException is swallowed, and it is logged only when its message says the
     * receiver was not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsReceiverRegistered) {
            try {
                mIsReceiverRegistered = false;
                if (mListener != null) {
                    mListener.unregister();
                }
            } catch (IllegalArgumentException e) {
                if (e.getMessage() != null && e.getMessage().contains("Receiver not registered")) {
                    LogUtil.w(TAG, "Receiver not registered");
                }
            }
        }
        finishNewsGuidActivity();
    }

    /**
     * Home steps back through WebView history while possible and otherwise finishes. Share opens
     * the more dialog. The returned value always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        LogUtil.d(TAG, "onOptionsItemSelected");
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // back to previous
            if (mWebview != null && mWebview.canGoBack()) {
                goBackWebView();
            } else {
                finish();
            }
        } else if (id == R.id.menu_share) {
            openShare();
        }
        boolean isSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return isSelected;
    }

    /**
     * While the error view is shown, the more button is hidden and no share menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mIsShowNetErrorView) {
            if (mMoreBtn != null) {
                mMoreBtn.setVisibility(View.GONE);
            }
            return super.onCreateOptionsMenu(menu);
        }

        createShareMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Does nothing without a share content builder. Bookmarking is enabled only when
     * isAllowAddBookmark passes. The dialog gets the article, share info of type 2 and all
     * actions. A default callback is created only if none was set before.
     */
    public void openShare() {
        // 分享功能菜单
        ShareManager.ShareContentBuilder builder = ShareManager.getInstance().getShareContentBuilder();
        if (builder == null) {
            return;
        }

        MoreDialog2 moreDialog = new MoreDialog2();
        if (isAllowAddBookmark()) {
            moreDialog.setBookmarkEnabled(true);
        } else {
            moreDialog.setBookmarkEnabled(false);
        }
        moreDialog.setTarget(mTarget);
        moreDialog.setNewsItem(mNewsModel);
        moreDialog.setShareInfo(new MoreDialog2.MoreDialogShareInfo(builder.getTitle(), builder.getDigest(),
                builder.getLogo(), builder.getUrl(), 2));
        moreDialog.setActions(MoreDialog2.MoreDialogAction.ALL);

        if (moreDialogActionCallBack == null) {
            moreDialogActionCallBack = new DefaultMoreDialogCallBack();
        }
        setDialogAdapterNotch(true);
        showMoreDialog(moreDialog, moreDialogActionCallBack);
    }

    /**
     * True only in the China region when the app check passes, mUrl still equals the model's URL,
     * the model type is not 400 and mCpId is not "9999". Each other case returns false.
     */
    private boolean isAllowAddHistory() {
        NewsModel newsModel = mNewsModel;

        if (Utils.isChinaRegion()
                && AppCheckHelper.isAppInstalled(HiBoardAppUtils.getInstance().getAppContext())) {
            if (TextUtils.equals(mUrl, newsModel.getNewsUrl())) {
                return newsModel.getType() == 400 ? false
                        : !TextUtils.equals(mCpId, "9999");
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same type and cp rules as history, but it requires a finished page instead of the app check.
     * For example, a type-400 article never allows bookmarking, even on a finished page.
     */
    private boolean isAllowAddBookmark() {
        NewsModel newsModel = mNewsModel;

        if (Utils.isChinaRegion() && TextUtils.equals(mUrl, newsModel.getNewsUrl()) && mIsPageFinished) {
            return newsModel.getType() == 400 ? false
                    : !TextUtils.equals(mCpId, "9999");
        } else {
            return false;
        }

    }

    /**
     * Runs on the report thread pool, queued by onWindowFocusChanged. A failed conversion is
     * passed on as null.
     */
    private void addToHistory() {
        ExposureManager.getInstance().reportExposure(HiBoardAppUtils.getInstance().getAppContext(),
                NewsItemConverter.convert(mNewsModel).orElse(null));
    }

    /**
     * Elapsed time is clamped to 0 when the clock is behind mStartTime. Rates outside 1 to 100 are
     * only logged. For example, rate 0 is dropped, while rate 100 is reported with the tab for
     * mTarget.
     */
    @Override
    public void onUpdate(String newsId, int readingRate) {
        long time = System.currentTimeMillis() - mStartTime;
        if (time < 0) {
            time = 0;
        }
        StringBuilder builder = LogMessageBuilder.newBuilder("mCpId=");
        DebugLogger.appendAll(builder, mCpId, ",newsId=", newsId, ",percent=");
        LogUtil.i(TAG, builder.append(readingRate).append(",time=").append(time).toString());
        if (readingRate <= READ_PERCENT_START || readingRate > READ_PERCENT_END) {
            return;
        }
        String tab = TargetManager.getInstance().getTargetPage(mTarget);
        ReportManager.getInstance().reportProgress(mCpId, newsId, readingRate, time, tab);
    }

    /**
     * Each time focus is gained while history is allowed, one exposure report is queued. So
     * returning from a dialog can queue another one.
     */
    @Override
    public void onWindowFocusChanged(boolean isHasFocus) {
        LogUtil.d(TAG, "onWindowFocusChanged isHasFocus=" + isHasFocus);
        super.onWindowFocusChanged(isHasFocus);
        if (!isAllowAddHistory() || !isHasFocus) {
            return;
        }

        ThreadPoolManager.getInstance().submitReportRunnable(() -> addToHistory());
    }

    @Override
    public void onMoreNewsClick() {
        LogUtil.i(TAG, "onMoreNewsClick()");
        ReportManager.getInstance().reportMoreNews(mCpId, mNewsId);
    }

    @Override
    public void onOtherNewsClick(String otherNewsId) {
        LogUtil.i(TAG, "onOtherNewsClick()");
        ReportManager.getInstance().reportOtherNews(mCpId, mNewsId, otherNewsId);
    }

    /**
     * Unparseable input leaves the previously stored subject item in place. A parsed item is held
     * for the next URL override.
     */
    @Override
    public void onHwSubjectItemClicked(String jsonStr) {
        Optional<NewsModel> newsOptional = WebViewUtil.parseSubjectItem(jsonStr, TAG);
        if (!newsOptional.isPresent()) {
            return;
        }

        mClickedSubjectItem = newsOptional.get();
    }

    /**
     * Reverses onPause. Timers resume before the WebView, the paused flag clears, and status-bar
     * taps scroll this page to the top. The read-aloud state refresh is skipped until the action
     * bar views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        if (mWebview != null) {
            mWebview.resumeTimers();
            mWebview.onResume();
            mIsWebViewPaused = false;
        }
        BroadcastReceiverManager.getInstance().registerClickStatusBarToTopReceiver();
        BroadcastReceiverManager.getInstance().setOnScrollToTopCallBack(TAG, intent -> scrollWebViewToTop(intent));
        if (mReadNewsLottie == null) {
            return;
        }
        setReadNewsBtnState();
    }

    /**
     * 移动网络下暂停小视频并提示
     */
    @Override
    public void onStateChanged() {
        // Acts only for news type 3, and only while ScreenPaddingUtils holds no Wi-Fi toast. On
        // mobile data it pauses the first video by script and shows a long toast, which is stored
        // so later changes do not repeat it.
        if (mNewsType != 3) {
            return;
        }
        boolean isMobileNetwork = NetworkUtils.isMobileNetwork(this);
        Toast toast = ScreenPaddingUtils.getWifiToast();
        if (isMobileNetwork && toast == null) {
            LogUtil.i(TAG, "onStateChanged isMobileNetwork show toast and pause video");
            mWebview.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].pause(); })()",
                    WebViewUtil.getExtraHeaders());
            toast = Toast.makeText(this, R.string.short_video_no_wifi_toast, Toast.LENGTH_LONG);
            toast.show();
            ScreenPaddingUtils.setWifiToast(toast);
        }
    }

    /**
     * WiFi断开回调
     */
    @Override
    public void onStateDisabled() {
        // Calls the page's network-change callback with status 6. onStateEnabled sends status 1
        // the same way.
        LogUtil.i(TAG, "onNetworkConnectedOrChanged wifi off");
        String strFunction = initVidioJsFunction(
            6);
        LogFormatter2.logMessage("onStateDisabled strFunction:", strFunction, TAG);
        if (mWebview != null) {
            mWebview.loadUrl(strFunction, WebViewUtil.getExtraHeaders());
        }
    }

    // WiFi正在断开
    @Override
    public void onStateDisabling() {
    }

    // WiFi连接回调
    @Override
    public void onStateEnabled() {
        // Same path as onStateDisabled, but with status 1.
        LogUtil.i(TAG, "onNetworkConnectedOrChanged wifi on");
        String strFunction = initVidioJsFunction(
            1);
        LogFormatter2.logMessage("onStateEnabled strFunction:", strFunction, TAG);
        if (mWebview != null) {
            mWebview.loadUrl(strFunction, WebViewUtil.getExtraHeaders());
        }
    }

    // WiFi正在连接
    @Override
    public void onStateEnabling() {
    }

    /**
     * WiFi状态未知
     */
    @Override
    public void onStateUnknow() {
    }

    /**
     * initVidioJsFunction
     *
     * @param status status
     *
     * @return String
     */
    private String initVidioJsFunction(int status) {
        // The result is "javascript:" + JSCALL_VIDIO_PLAYORPAUSE + "(" + the VideoStateParam
        // string + ")". For example, status 6 passes a param whose status is 6.
        VideoStateParam param = new VideoStateParam();
        param.setStatus(status);
        return initJsFunction(JSCALL_VIDIO_PLAYORPAUSE, param.toString());
    }

    /**
     * A null parameter gives an empty argument list, for example "javascript:f()".
     */
    private String initJsFunction(String functionName, String functionParam) {
        StringBuilder strJsFunction = MessageFormatter.concat(
                "javascript:", functionName, "(");

        if (functionParam != null) {
            strJsFunction.append(functionParam);
        }

        return strJsFunction.append(")").toString();
    }

    /**
     * Pauses the WebView and cancels the timer, then sends the reading time since mStartTime. In
     * the China region it goes as a local TIME_FEEDBACK broadcast with cp, card, strategy and
     * request ids (the last two empty when mNewsModel is null), duration and position. Elsewhere
     * it goes through overseasFeedBack.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop()");
        if (mWebview != null) {
            mWebview.onPause();
        }
        cancelOverTimer();
        // 统计阅读网页的时长
        long time = Utils.currentTime() - mStartTime;
        if (mIsChinaRegion) {
            Bundle info = new Bundle();
            info.putString("CPID", mCpId);
            info.putString("cardId", mNewsId);
            info.putString("strategyId", mNewsModel != null ? mNewsModel.getStrategyId() : "");
            info.putString("requestId", mNewsModel != null ? mNewsModel.getRequestId() : "");
            info.putString("cardId", mNewsId);
            info.putLong("duration", time);
            info.putInt("news_item_pos", mNewsItemPos);

            Intent actionIntent = new Intent("com.huawei.intelligent.web.TIME_FEEDBACK");
            actionIntent.putExtra("feedback", info);
            LocalBroadcastManager.getInstance(this).sendBroadcast(actionIntent);
        } else {
            overseasFeedBack(time);
        }

    }

    /**
     * Sends duration and position as JSON with feedback type "5". If building the JSON fails, the
     * error is logged and nothing is sent.
     */
    private void overseasFeedBack(long time) {
        JSONObject params = new JSONObject();
        try {
            params.put("duration", time);
            params.put("pos", mNewsItemPos);
            ScreenPaddingUtils
                    .sendFeedback(ScreenPaddingUtils.buildFeedbackParams(mNewsId, mCpId, mLogoInfo, mCpChannelId),
                            "5",
                            NBSJSONObjectInstrumentation.toString(params));
        } catch (JSONException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder(
                    "overseasFeedBack JSONException:"), TAG);
        }

    }

    private void handleImageClick() {
        addImageClickListener();
    }

    /**
     * Network images are blocked from each page start until that page finishes. Finish, error and
     * navigation events are routed to the activity's handlers.
     */
    private void setWebviewClient() {
        final WebSettings settings = mWebview.getSettings();
        WebViewClient client = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i(TAG, "URL onPageFinished()");
                settings.setBlockNetworkImage(false);
                long startTime = mStartLoadNews;
                pageFinishEvent(view, url, startTime);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                settings.setBlockNetworkImage(true);
                pageStartedEvent();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Context context = HiBoardAppUtils.getInstance().getAppContext();
                // Offline, and connect, timeout or host-lookup errors, show the error view without
                // reporting. Other codes are reported through receivedErrorEvent.
                if (!NetworkUtils.isNetworkAvailable(context) || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_TIMEOUT
                        || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    LogUtil.i(TAG, "onReceivedError net is not available");
                    showNetErrorView();
                } else {
                    receivedErrorEvent(
                            errorCode);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                LogUtil.e(TAG, LogMessageBuilder.newBuilder(
                        "onReceivedHttpError, error: ").append(errorResponse.getStatusCode()).toString());
                super.onReceivedHttpError(view, request, errorResponse);
                // Only HTTP errors whose request URL equals mUrl and whose status WebViewUtil
                // treats as an error reach the subclass. Errors on other requests are only logged.
                int statusCode = errorResponse.getStatusCode();
                String currentUrl = request.getUrl().toString();
                String reqUrl = mUrl;
                if (WebViewUtil.isEqualString(reqUrl, currentUrl) && WebViewUtil.isHttpErrorCode(statusCode)) {
                    pageReceivedError(errorResponse.getStatusCode());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.e(TAG, "onReceivedSslError");
                super.onReceivedSslError(view, handler, error);
                // Every SSL error reaches the subclass as error code 0.
                pageReceivedError(0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(TAG, LogMessageBuilder.newBuilder("loadUrlByWebView---url == ")
                    .append(StringUtil.removeUrlHead(url)).append(", pre url:")
                    .append(StringUtil.removeUrlHead(mUrl)).toString());

                // 重定向url需要换成实际的内容url并上报
                if (LanguageHelper.isRedirectUrl(mUrl)) {
                    // A redirect-type mUrl makes the target URL get rebuilt with its channel, and
                    // the redirect is reported before any other handling.
                    String redirectChannel = LanguageHelper.getRedirectChannel(mUrl);
                    url = LanguageHelper.buildRedirectUrl(url, redirectChannel);
                    ReportManager.getInstance().reportRedirect(redirectChannel, mUrl, url);
                }

                // 处理专题项点击
                NewsModel clickSubjectItem = mClickedSubjectItem;
                // The stored subject item applies to this one navigation only, and it is cleared
                // whether or not it was handled.
                if (WebViewUtil.handleSubjectItemClick(url, clickSubjectItem, mTarget, mContext, TAG)) {
                    mClickedSubjectItem = null;
                    return true;
                }
                mClickedSubjectItem = null;

                // Each navigation past the subject check marks the page as redirected for the
                // load-result reports.
                mIsReDirect = true;

                // 该打开类型下追加版本号和深色模式参数
                if (getOpenType() == 107) {
                    try {
                        URI uri = new URI(url);
                        int appVersionCode = Utils.getAppVersionCode(mContext, mContext.getPackageName());
                        String versionParam;
                        // Picks the separator by whether the URL already has a query: no query
                        // gets "?appVer=N", an existing query gets "&appVer=N". The dark-mode flag
                        // is always appended with "&". If the URL cannot be parsed, it stays
                        // unchanged.
                        if (uri.getQuery() == null) {
                            versionParam = "?appVer=" + appVersionCode;
                        } else {
                            versionParam = "&appVer=" + appVersionCode;
                        }
                        url = url + versionParam;
                        if (Utils.isDarkMode(mContext)) {
                            url = url + "&darkMode=true";
                        }
                    } catch (URISyntaxException e) {
                        LogUtil.e(TAG, "Failed to parse web url");
                    }
                    LogFormatter2.logMessage("web url=", url, TAG);
                }

                // Its result is returned only when the open-type branch below does not load the
                // URL itself.
                boolean isHandled = WebViewUtil.handleUrlOverride(url, mContext, TAG);

                // 该打开类型下由当前WebView加载http链接
                if (getOpenType() == 107
                        && url.startsWith("http")) {
                    // With open type 107, a URL starting with http loads in this WebView with the
                    // extra headers, and the override returns true.
                    mWebview.loadUrl(url, WebViewUtil.getExtraHeaders());
                    return true;
                }

                return isHandled;
            }
        };
        if (mWebview instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(mWebview, client);
        } else {
            mWebview.setWebViewClient(client);
        }
    }

    /**
     * Allow invokes the callback with allow and retain both true. Deny invokes it with both false.
     * After the dialog is shown, its window is passed to SettingsUtil.shieldFloatingWindow.
     */
    private void showGeolocationPermissionDialog(String origin, GeolocationPermissions.Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LogUtil.i(TAG, "onGeolocationPermissionsShowPrompt origin = " + origin);
        DialogInterface.OnClickListener listener = (parDialog, which) -> callback.invoke(origin, true, true);
        builder.setPositiveButton(R.string.location_allowable, listener).setNegativeButton(
                    R.string.location_disallowable, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    });
        AlertDialog alert = builder.create();
        String message = String.format(Locale.ROOT, this.getResources().getString(R.string.location_greet), origin);
        alert.setTitle(this.getResources().getString(R.string.location_title));
        alert.setMessage(message);
        alert.show();
        Window alertWindow = alert.getWindow();
        LogUtil.i(TAG, "Start shieldFloatingWindow()");
        SettingsUtil.shieldFloatingWindow(alertWindow);
    }

    private void setWebChromeClient() {
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressChanged(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // 视频默认封面
            @Override
            public Bitmap getDefaultVideoPoster() {
                // A blank 50 x 50 bitmap replaces the WebView's default video poster.
                return Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty frame that fills its parent serves as the video loading view.
                View loadingView = new FrameLayout(AbsWebViewActivity.this);
                loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return loadingView;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                MessageFormatter.appendAndLog(LogMessageBuilder.newBuilder(
                        "onShowCustomView mCurOrientation : ").append(mCurOrientation).append(" LastOrientation : "), mLastOrientation, TAG);

                // Saves the orientation, injects the full-screen script and shows the custom view.
                // Any pending touch release is cancelled so the parent keeps intercepting touches
                // while in full screen.
                mLastOrientation = mCurOrientation;
                prepareStartFullScreen(mWebview);
                showVideoCustomView(view, callback);
                if (mWebViewContainer != null) {
                    mWebViewContainer.removeCallbacks(mRunnable);
                    setParentInterceptTouch(true);
                }
            }

            @Override
            public void onHideCustomView() {
                MessageFormatter.appendAndLog(LogMessageBuilder.newBuilder(
                        "onHideCustomView mCurOrientation : ").append(mCurOrientation).append(" LastOrientation : "), mLastOrientation, TAG);

                // After the custom view is hidden, parent touch interception is released
                // DELAY_TIME (500 ms) later. Any earlier pending release is removed first, so only
                // one runs.
                mLastOrientation = mCurOrientation;
                hideVideoCustomView();
                setPageToPortrait();
                if (mWebViewContainer != null) {
                    mWebViewContainer.removeCallbacks(mRunnable);
                    mWebViewContainer.postDelayed(mRunnable, DELAY_TIME);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing a net error marker in either case is treated as a failed load
                // with code 0.
                if (title.contains("net::ERR_") || title.contains("net::err_")) {
                    LogFormatter2.logMessage("failed to open url, ", title, TAG);
                    pageReceivedError(0);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                showGeolocationPermissionDialog(origin, callback);
            }
        });
    }

    /**
     * setActionBarView
     *
     * @param actionBar actionBar
     */
    public void setActionBarView(ActionBar actionBar) {
        // Inflates the custom action bar and stores its buttons in the fields that the read-aloud
        // and menu code use. Only the back button gets mTitleClickListener. This has to run before
        // initReadnewsBtn and setReadNewsBtnState, which read these views.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.FILL);
        View actionbarView = LayoutInflater.from(this).inflate(R.layout.action_bar_layout,
                null);
        actionbarView.setBackgroundColor(getColor(R.color.news_detail_bg));
        actionBar.setCustomView(actionbarView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        mSearchBtn = (ImageView) actionBar.getCustomView().findViewById(R.id.go_search);
        mMoreBtn = actionBar.getCustomView().findViewById(R.id.ic_more);
        mReadNewsLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.go_read_news_rl);
        mReadNewsBtn = (ImageView) actionBar.getCustomView().findViewById(R.id.go_read_news);
        mReadNewsLottie = (LottieAnimationView) actionBar.getCustomView().findViewById(R.id.read_news_lottie);
        ImageView backUp = (ImageView) actionBar.getCustomView().findViewById(R.id.back_up);
        //向上返回键处理
        ActionBarUtil.setBackIconSize(backUp);
        ActionBarUtil.setActionBarUpDes(backUp, this);
        mNewsDetailTitle = (ImageView) actionBar.getCustomView().findViewById(R.id.title_news_detail);

        // 点击监听
        backUp.setOnClickListener(mTitleClickListener);

        if (mIsChinaRegion) {
            mNewsDetailTitle.setImageResource(R.drawable.ic_news_zixun);
        }
    }

    /**
     * 资讯参数
     */
    public void setNewsModel() {
        // Takes a snapshot of the current fields. Later changes, such as the page title set in
        // pageFinishEvent, reach the model only if this runs again.
        mNewsModel = new NewsModel();
        mNewsModel.setNewsUrl(mUrl);
        mNewsModel.setCpName(mCpName);
        mNewsModel.setNewsTitle(mWebTitle);
        mNewsModel.setNewsId(mNewsId);
        mNewsModel.setPic1(mImageUrl);
        mNewsModel.setCpId(mCpId);
        mNewsModel.setNewsDigest(mNewsDigest);
        mNewsModel.setNewsType(mNewsType);
        mNewsModel.setPublishTime(mPublishTime);
        mNewsModel.setHasText(mHasText);
        mNewsModel.setUnlikeReason(mUnlikeReason);
        mNewsModel.setComplainReason(mComplainReason);
        mNewsModel.setChannelId(mChannelId);
        mNewsModel.setType(mNewsCardType);
        mNewsModel.setSource(mSource);
        mNewsModel.setTemplate(mTemplate);
        mNewsModel.setMultiUrlDistribution(mMultiUrlDistribution);
        mNewsModel.setRequestId(mRequestId);
        mNewsModel.setStrategyId(mStrategyId);
    }

    /**
     * Registered with the inner broadcast permission, so only broadcasts from senders holding it
     * are delivered.
     */
    public void registerFloatWindowOpenStatusChangeReceiver() {
        IntentFilter filter = new IntentFilter("com.huawei.intelligent.action.FLOAT_WINDOW_STATUS_CHANGE");
        registerReceiver(mFloatWindowOpenStatuChangeReceiver, filter,
                PlatformPermissionUtil.getInnerBroadcastPermission(), null);

    }

    @Override
    public abstract void enablePicsView(String data);

    public void registerReadNewsStatuChangeReceiver() {
        IntentFilter filter = new IntentFilter("com.huawei.intelligent.action.HEADSET_STATUS_CHANGE");
        registerReceiver(mReadNewsStatuChangeReceiver, filter,
                PlatformPermissionUtil.getInnerBroadcastPermission(), null);
    }

    /**
     * Open type 107 makes shouldOverrideUrlLoading append the version and dark-mode parameters and
     * load http URLs in this WebView.
     */
    public abstract int getOpenType();
}
