/*
 * Hosts a web page in an activity whose behaviour is chosen by the integer open type that
 * getArguments reads from the launching intent. Open type 101 gets the most handling: a
 * JsClientApi bound to the web view, a custom action bar with two receivers registered, share
 * content seeded in ShareManager, and read-duration reports when the activity stops. The lifecycle
 * methods share timing fields with the base class. onResume sets the start times only when they
 * are zero, and onStop reports from them and then clears them. For the other types the code
 * changes the title, the share menu, location permission, cache mode and the page id of the
 * duration event.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityThemeUtil;
import com.huawei.intelligent.component.contentservice.AgdQueryManager;
import com.huawei.intelligent.component.contentservice.AppDownloadDialog;
import com.huawei.intelligent.component.contentservice.AppDownloadInfo;
import com.huawei.intelligent.component.contentservice.EventReporter;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.SessionManager;
import com.huawei.intelligent.component.contentservice.ShareManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.JavaScriptInterface;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.LinkedHashMap;

@NBSInstrumented
public class WebviewActivity extends AbsWebViewActivity implements JavaScriptInterface.OpenShareListener, JavaScriptInterface.DownloadAppListener {
    public static final String TAG = "WebviewActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Open type from the "open_type" extra, 0 when the extra is absent. Almost every type-specific
     * branch in this class switches on it.
     */
    public int mType;

    /**
     * Null until showDownLoadAppDialog runs. onResume refreshes it, and downloadApp starts a
     * download only when it is set.
     */
    public AppDownloadDialog mDownLoadAppDialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.webview_activity;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume()");

        if (mDownLoadAppDialog != null) {
            mDownLoadAppDialog.refresh();
        }
        if (null != mWebview) {
            // A start time that is already non-zero is kept, so a pause and resume without onStop
            // continues the same read. For example, a resume at 1000 and another at 5000 keep
            // 1000, and onStop then measures from 1000.
            if (101 == mType) {
                if (0 == mStartTime) {
                    mStartTime = System.currentTimeMillis();
                }
            }
            // onStop sets mLastResumeTime back to 0 after building the page duration report. Until
            // then, a resume keeps the earlier start time.
            if (0 == mLastResumeTime) {
                mLastResumeTime = System.currentTimeMillis();
            }
            // The flag is a static on JavaScriptInterface shared with the page bridge. Clearing it
            // after the call makes the user-info refresh run once for each time the flag is set.
            if (JavaScriptInterface.mLoginFlag) {
                LogUtil.i(TAG, "get update info.");
                mWebview.loadUrl("javascript:hiboard.getUpdatedUserinfo()");
                JavaScriptInterface.mLoginFlag = false;
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void pageFinished() {
    }

    @Override
    public void pageReceivedError(int errCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is held statically by JavaScriptInterface, so it is dismissed here, or it
        // would outlive this activity.
        if (null != JavaScriptInterface.getDialog()) {
            LogUtil.i(TAG, "close the dialog");
            JavaScriptInterface.getDialog().dismiss();
        }

        // Releases the api created in onCreate under the same type check. Nulling the id stops a
        // second destroy with the same id.
        if (101 == mType && null != mJsApiId) {
            JsClientApi.destroyApi(mJsApiId);
            mJsApiId = null;
            LogUtil.i(TAG, "JsClientApi is destroyed");
        }

        // Undoes the type-101 setup: it clears the share content seeded in getArguments and
        // unregisters the receivers that initActionBar registers for this type.
        if (101 == mType) {
            ShareManager.getInstance().setShareUrl("");
            ShareManager.getInstance().setShareContent((ShareManager.ShareContentBuilder) null);
            unregisterReceiver(mReadNewsStatuChangeReceiver);
            unregisterReceiver(mFloatWindowOpenStatuChangeReceiver);
        }
        // Runs for every open type, unlike the type-gated cleanup above.
        SessionManager.getInstance().clear();
        AgdQueryManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
        // For type 101 the page's getPercent script is called on each pause, sent with the same
        // extra headers WebViewUtil supplies for loads.
        if (mWebview != null && 101 == mType) {
            mWebview.loadUrl("javascript:getPercent()", WebViewUtil.getExtraHeaders());
        }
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
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

        LogUtil.i(TAG, "onStop()");
        if (mWebview != null) {
            // Read duration is the current time minus mStartTime, skipped when mIsScrollExit is
            // set. For example, a start of 10000 and a stop at 25000 report 15000 to both
            // reporters. Resetting mStartTime to 0 lets the next onResume begin a new interval.
            if (101 == mType && !mIsScrollExit) {
                long time = Utils.currentTime() - mStartTime;
                NewsClickReporter.getInstance().reportReadDuration(mCpId, mNewsId, time, 0);
                String targetPage = TargetManager.getInstance().getTargetPage(mTarget);
                ReportManager.getInstance().reportReadDuration(mNewsModel, targetPage, time);
                mStartTime = 0;
            }
            // The page duration report is built and mLastResumeTime cleared on the main thread.
            // Only sending the event runs off the main thread.
            final LinkedHashMap<String, String> reportMap = getReportMap();
            mLastResumeTime = 0L;
            ThreadPoolManager.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    EventReporter.getInstance().reportEvent("E100", reportMap);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i(TAG, "handleActivityResult");
        // Results are forwarded only for type 101, the one type that creates a JsClientApi in
        // onCreate.
        if (101 == mType) {
            JsClientApi.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtil.i(TAG, "onRequestPermissionsResult");
        // Same gate as onActivityResult: only the type-101 JsClientApi receives permission
        // results.
        if (mType == 101) {
            JsClientApi.handleActivityPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void getArguments() {
        // A null intent returns before setNewsModel, leaving every field at its default. Missing
        // int extras fall back to 0, except news_item_pos, which falls back to -1.
        Intent intent = getIntent();
        if (null != intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            mType = safeIntent.getIntExtra("open_type", 0);
            mUrl = safeIntent.getStringExtra("url");
            mCpName = safeIntent.getStringExtra("cp_name");
            if (101 == mType) {
                mWebTitle = safeIntent.getStringExtra("title");
                mNewsId = safeIntent.getStringExtra("new_id");
                mImageUrl = safeIntent.getStringExtra("imageUrl");
                mCpId = safeIntent.getStringExtra("cp_id");
                mNewsDigest = safeIntent.getStringExtra("news_digest");
                mNewsType = safeIntent.getIntExtra("news_type", 0);
                mNewsItemPos = safeIntent.getIntExtra("news_item_pos", -1);
                mIsChinaRegion = safeIntent.getBooleanExtra("isChinaRegion", false);
                mUnlikeReason = safeIntent.getStringExtra("unlikeReason");
                mComplainReason = safeIntent.getStringExtra("complainReason");
                mPublishTime = safeIntent.getStringExtra("news_publish_time");
                mHasText = safeIntent.getStringExtra("hasText");
                mIsPushNews = safeIntent.getBooleanExtra("is_push_news", false);
                mReturnMethod = safeIntent.getStringExtra("return_method");
                mChannelId = safeIntent.getStringExtra("channelId");
                mNewsCardType = safeIntent.getIntExtra("news_card_type", 0);
                mSource = safeIntent.getStringExtra("news_source");
                mTemplate = safeIntent.getIntExtra("news_template", 0);
                mMultiUrlDistribution = safeIntent.getStringExtra("multiUrlDistribution");
                mStrategyId = safeIntent.getStringExtra("strategy_id");
                mRequestId = safeIntent.getStringExtra("request_id");

                // Seeds ShareManager with the intent's url, digest, title and image. onDestroy
                // clears it, and assembleShareContent rebuilds it if title or description end up
                // empty.
                ShareManager.ShareContentBuilder builder = new ShareManager.ShareContentBuilder();
                builder.setUrl(mUrl);
                builder.setDescription(mNewsDigest);
                builder.setTitle(mWebTitle);
                builder.setImageUrl(mImageUrl);
                ShareManager.getInstance().setShareContent(builder);
            }
            // Read for every open type. getReportMap sends it as the source page.
            mSourcePage = safeIntent.getStringExtra("page_key");
            LogUtil.i(TAG, "getArgument mType: " + mType
                    + ", mUrl: " + StringUtil.removeUrlHead(mUrl) + ", mWebTitle" + mWebTitle);
        } else {
            return;
        }

        setNewsModel();
    }

    @Override
    public void initActionBar() {
        // With no action bar the method returns before registering receivers, so type 101 then
        // gets no read-news or float-window receivers either.
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        // Type 101 builds a custom action bar view with search and more buttons. Every other type
        // uses the standard title with an up arrow, named by setTitleName.
        if (mType == 101) {
            setActionBarView(actionBar);
            mSearchBtn.setOnClickListener(mTitleClickListener);
            mMoreBtn.setOnClickListener(mTitleClickListener);
            if (ConfigManager.getInstance().getSwitchByType("newsFm")) {
                initReadnewsBtn();
            }
            registerReadNewsStatuChangeReceiver();
            registerFloatWindowOpenStatusChangeReceiver();
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitleName(actionBar);
        }
    }

    @Override
    public void createShareMenu(Menu menu) {
        // Type 101 shows the More button instead of inflating a menu. Types 104 and 107 inflate
        // the share toolbar, and 105 does so only in the China area. Any other type leaves
        // mShareMenu unchanged.
        if (mType == 101) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else if (mType == 104) {
            getMenuInflater().inflate(R.menu.newsdetail_toolbar, menu);
            mShareMenu = menu;
        } else if (mType == 105 && Utils.isChinaArea()) {
            getMenuInflater().inflate(R.menu.newsdetail_toolbar, menu);
            mShareMenu = menu;
        } else if (mType == 107) {
            getMenuInflater().inflate(R.menu.newsdetail_toolbar, menu);
            mShareMenu = menu;
        } else {
            LogUtil.w(TAG, "type is others");
        }
    }

    @Override
    public void onOpenShare() {
        openShare();
    }

    @Override
    public void setPermissionForWebView() {
        // Geolocation is turned on only for open type 104. Every other type keeps the web view's
        // setting as it is.
        if (104 == mType) {
            LogUtil.i(TAG, "set the location for h5 instantAccess");
            mWebview.getSettings().setGeolocationEnabled(true);
        }
    }

    @Override
    public void downloadApp() {
        if (mDownLoadAppDialog != null) {
            mDownLoadAppDialog.startDownload();
        }
    }

    @Override
    public void updateMargin() {
        if (mType == 101) {
            updateWebViewMargin();
        }
    }

    @Override
    public String getH5Url() {
        // Returns getCureentUrl as it stands, which may differ from mUrl after in-page navigation.
        return getCureentUrl();
    }

    @Override
    public int getOpenType() {
        return mType;
    }

    public boolean isNewsDetailActivity() {
        return mType == 101;
    }

    @Override
    public boolean isNewsV2Detail() {
        return false;
    }

    @Override
    public void enablePicsView(String content) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackEvent() {
        // Back first steps through the web view's history and only falls back to the base class
        // once there is no page to go back to.
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackEvent();
        }
    }

    private  void applyWebViewMargin() {
        updateWebViewMargin();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mType == 101) {
            LogUtil.i(TAG, "onConfigurationChanged direct=" + newConfig.orientation
                    + " mCurOrientation : " + mCurOrientation);
            // When isBackClick is true and the web view exists, the margin update is posted to the
            // web view's queue and the method returns, so it runs later rather than now. With a
            // null web view the immediate update below runs instead.
            if (isBackClick()) {
                if (mWebview != null) {
                    mWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            applyWebViewMargin();
                        }
                    });
                    return;
                }
            }
            updateWebViewMargin();
        }
    }

    @Override
    public boolean isReadFinished() {
        // Every case other than an out-of-China type-101 page with a web view counts as finished
        // without measuring scroll.
        if (Utils.isChinaArea()) {
            return true;
        }
        if (mType != 101) {
            return true;
        }
        if (mWebview == null) {
            return true;
        }
        // Read to the end when the visible bottom is within 5px of the content height
        int targetHeight = (int) (mWebview.getContentHeight() * getResources().getDisplayMetrics().density);
        // Example: content height 1000 at density 3 gives 3000. With a view height of 2000 and
        // scrollY 997, |3000 - 2000 - 997| = 3, which is under 5, so the page counts as read.
        if (Math.abs(targetHeight - mWebview.getHeight() - mWebview.getScrollY()) < 5) {
            return true;
        }
        return false;
    }

    @Override
    public void setWebViewCacheMode() {
        // News card type 400 loads from cache first and uses the network only on a miss. Other
        // cards keep the base class mode.
        if (mNewsCardType == 400) {
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            super.setWebViewCacheMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        if (IntentUtils.safeGetBooleanExtra(getIntent(), "mainview", false) && !Utils.isDarkSaveMode(this)) {
            ActivityThemeUtil.applyTheme(this);
        }
        super.onCreate(savedInstanceState);

        if(mType == 101 ) {
            mJsApiId = JsClientApi.createApi(mWebview);
            LogUtil.i(TAG, "JsClientApi create api");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void openShare() {
        // The system chooser gets plain text made of the cp name, a line separator and the url, or
        // just the url when mCpName is null. Type 101 also reports the share, passing 2 and the
        // target page to NewsClickReporter.
        if (canJumpToSystemShare()) {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            String message = (mCpName != null ? mCpName + System.lineSeparator() : "") + mUrl;
            share_intent.putExtra(Intent.EXTRA_TEXT, message);
            share_intent.setType("text/plain");
            Intent chooserIntent = Intent.createChooser(share_intent, getString(R.string.action_share));
            ActivityUtils.startActivity(this, chooserIntent);
            if(mType == 101 ) {
                String targetPage = TargetManager.getInstance().getTargetPage(mTarget);
                NewsClickReporter.getInstance().reportShare(mCpId, mNewsId, 2, targetPage);
                ReportManager.getInstance().reportShare(targetPage, mNewsModel, "");
            }
        } else if (mType == 101) {
            assembleShareContent();
            super.openShare();
        }
    }

    private void assembleShareContent() {
        ShareManager.ShareContentBuilder shareContent = ShareManager.getInstance().getShareContent();
        // Content already set elsewhere is kept only if it has both a title and a description.
        // Otherwise it is rebuilt from the intent fields read in getArguments.
        if (shareContent == null || TextUtils.isEmpty(shareContent.getTitle()) || TextUtils.isEmpty(shareContent.getDescription())) {
            ShareManager.ShareContentBuilder builder = new ShareManager.ShareContentBuilder();
            builder.setUrl(mUrl);
            builder.setDescription(mNewsDigest);
            builder.setTitle(mWebTitle);
            builder.setImageUrl(mImageUrl);
            ShareManager.getInstance().setShareContent(builder);
        }
    }

    private boolean canJumpToSystemShare() {
        // In the China area, types 104, 105 and 107 always use the system share, and type 101 does
        // so when mIsChinaRegion is false. Outside it, only 101 and 107 with mIsChinaRegion false
        // qualify. For example, type 104 outside the China area returns false.
        if (Utils.isChinaArea()) {
            if (mType == 104) {
                return true;
            }
            if (mType == 105) {
                return true;
            }
            if (mType == 107) {
                return true;
            }
            if (!mIsChinaRegion && mType == 101) {
                return true;
            }
        } else {
            if (!mIsChinaRegion && mType == 101) {
                return true;
            }
            if (!mIsChinaRegion && mType == 107) {
                return true;
            }
        }
        return false;
    }

    private LinkedHashMap<String, String> getReportMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A current time earlier than the last resume time would give a negative duration, so an
        // empty map is returned instead.
        if(Utils.currentTime() - mLastResumeTime < 0){
            return map;
        }
        String currentPageId = null;
        // Only open types 101 and 106 have a page id. Every other type returns an empty map and
        // reports no duration.
        if (mType == 101) {
            currentPageId = "44";
        } else if (mType == 106) {
            currentPageId = "39";
        }
        if (TextUtils.isEmpty(currentPageId)) {
            return map;
        }
        // Duration is the time since the last resume, for example 30000 when resumed at 70000 and
        // stopped at 100000.
        map.put("duration", String.valueOf(Utils.currentTime() - mLastResumeTime));
        map.put("current_page", currentPageId);
        map.put("source_page", mSourcePage);
        return map;
    }

    /**
     * Sets the action bar title according to the open type
     *
     * @param actionbar actionbar
     */
    private void setTitleName(ActionBar actionbar) {
        // The cp name, or the default news title, is set first. The switch then keeps it for 104,
        // 105, 106 and 108, replaces it with fixed strings for 102 and 103, and blanks it for any
        // other type.
        if (!StringUtil.isEmptyString(mCpName)) {
            LogUtil.d(TAG, "database mCpName if : " + mCpName);
            actionbar.setTitle(mCpName);
        } else {
            actionbar.setTitle(R.string.news_detail);
            LogUtil.d(TAG, "database mCpName else : " + mCpName);
        }
        switch (mType) {
            case 104:
            case 105:
            case 106:
            case 108:
                break;
            case 102:
                actionbar.setTitle(R.string.hw_privacy);
                break;
            case 103:
                actionbar.setTitle(R.string.policy_License_message);
                break;
            default:
                actionbar.setTitle("");
                break;
        }
    }

    private String getTitleName(){
        String titleName = "";
        if (!StringUtil.isEmptyString(mCpName)) {
            LogUtil.d(TAG, "database mCpName if : " + mCpName);
            titleName = mCpName;
        } else {
            titleName = getString(R.string.news_detail);
            LogUtil.d(TAG, "database mCpName else : " + mCpName);
        }
        switch (mType) {
            case 104:
            case 105:
            case 106:
            case 108:
                break;
            case 102:
                titleName = getString(R.string.hw_privacy);
                break;
            case 103:
                titleName = getString(R.string.policy_License_message);
                break;
            default:
                titleName = "";
                break;
        }

        return  titleName;
    }

    @Override
    public void showDownLoadAppDialog(AppDownloadInfo appDownloadInfo) {
        // Each call builds a new dialog on the download layout and replaces the earlier reference.
        // onResume and downloadApp then act on this latest one.
        View container = findViewById(R.id.download_app_layout);
        mDownLoadAppDialog = new AppDownloadDialog(this, container);
        mDownLoadAppDialog.show(appDownloadInfo);
    }
}
