/*
 * Shows a full-screen, tabbed news feed and routes the deep link that opened it. parseIntentData
 * turns the intent URI's query parameters into a map. onCreate passes that map to initView and
 * then to doDeepLink. doDeepLink builds the report arguments and then does one of two things: it
 * opens a news detail page (from a JSON list, a single JSON model, or push parameters checked
 * against a configured domain list), or it selects a tab. After that it asks NewsChannel to
 * refresh or load the feed. The fields mTabNewsView, mReportArgBean, isAlreadyRefresh and
 * mFeedsPushDomainList carry state between these steps. Lifecycle callbacks report stay time,
 * register and release receivers, a settings observer and ChangeManager listeners whose messages
 * trigger news event reports.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.independents;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.ChannelConfig;
import com.huawei.intelligent.component.contentservice.DetailReporter;
import com.huawei.intelligent.component.contentservice.ExposureHelper;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.NewsChannel;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.NewsEventManager;
import com.huawei.intelligent.component.contentservice.NewsFullScreenManager;
import com.huawei.intelligent.component.contentservice.DialogManager2;
import com.huawei.intelligent.component.contentservice.EventMessage;
import com.huawei.intelligent.component.contentservice.RecommendationManager;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.list.NewsListRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsBackgroundLayout;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsListWithTabView;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.FileUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.ContentResolverExUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.intelligent.component.library.platform.utils.SearchServerUtil;
import com.huawei.secure.android.common.intent.SafeUri;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LogFormatter2;

/**
 * Activity for the standalone news list, whose steps depend on onCreate order: initView sets
 * mTabNewsView, getFeedsPushDomainList fills the trust list and registerListener creates mHandler
 * before doDeepLink runs, and doDeepLink uses all three.
 */
@NBSInstrumented
public class NewsListActivity extends BaseActivity {
    public static final String TAG = "NewsListActivity";

    public static final int DEFAULT_VALUE = -1;

    /**
     * Window in milliseconds under which two onResume calls count as a repeat. For example,
     * resumes 200 ms apart give 200 < 300, so the tab view is told the resume is repeated.
     */
    public static final int DOUBLE_RESUME_TIME = 300;

    /**
     * Offset added to a news item's list index when clicks are reported, so the item at index 2 is
     * reported at position 1002.
     */
    public static final int NEWS_REPORT_POSITION_DIFF = 1000;

    public NBSTraceUnit _nbs_trace;

    /**
     * Created once in registerListener on the main thread. It receives ChangeManager messages for
     * codes 1300 to 1302 and runs every delayed task this activity posts. onDestroy removes all of
     * its callbacks.
     */
    public NewsHandler mHandler;

    /**
     * Host worked out by the most recent mergeUrl call; each call overwrites it, even for a URL
     * that already has a host.
     */
    public String mNews2Host;

    /**
     * Tab and list container looked up in initView and set to null in onDestroy. Most methods
     * dereference it directly, so they rely on initView having run first.
     */
    public ListActivityTabView mTabNewsView;

    /**
     * Receiver registered with the local broadcast manager for the news-refresh-complete action in
     * registerEvent, and dropped in unregisterEvent.
     */
    public BroadcastReceiver newsCompletedBroadcastReceiver;

    /**
     * Observer for the navigation bar setting. registerEvent creates it once and reuses it;
     * unregisterEvent sets it to null.
     */
    public NavBarHideObserver navBarHideObserver;

    /**
     * Rebuilt by createReportInfo on every doDeepLink. It is passed to NewsChannel for refresh or
     * load, and its source number takes precedence in getSourcePage.
     */
    public ReportArgBean mReportArgBean;

    /**
     * Set in onNewIntent before doDeepLink runs. Once it is true, intents without a detail open
     * type no longer select a tab from their tabkey.
     */
    public boolean isOnNewIntent = false;

    /**
     * Becomes true after any refreshNewsList call. refreshTabNewsList and the open type "5" branch
     * check it so that the feed is loaded only once.
     */
    public boolean isAlreadyRefresh = false;

    /**
     * Set after a push detail page is opened. onResume then selects the tab named in the intent's
     * tab_channel_name extra, and selectTabForChannel clears the flag only when that extra is
     * non-empty.
     */
    public boolean isNeedsReSelectTab = false;

    /**
     * Timestamp from Utils.currentTime taken in onResume; onPause subtracts it to get the stay
     * time it reports.
     */
    public long lastResumeTime = 0;

    /**
     * Page source used for stay-time reports when the report bean has no source number;
     * setSourcePage overwrites it from the URI.
     */
    public String sourcePage = "52";

    /**
     * Trusted push domains parsed from channel config. verifyHostTrustList matches hosts against
     * it, and mergeUrl uses its first entry as the fallback host.
     */
    public List<String> mFeedsPushDomainList = new ArrayList<>(16);

    /**
     * Wall-clock time of the last onResume, used only to detect repeated resumes against
     * DOUBLE_RESUME_TIME.
     */
    public long mLastResumeTime = 0;

    /**
     * Static entry point that lets callers holding the activity start the cloud tab callback
     * dispatch.
     */
    public static void dispatchCloudTabCallBackOf(NewsListActivity act) {
        act.dispatchCloudTabCallBack();
    }

    /**
     * Static entry point for reportNewsEventNow on the given activity.
     */
    public static void reportNewsEventOf(NewsListActivity act) {
        act.reportNewsEventNow();
    }

    /**
     * Static entry point for applyPageSettings on the given activity.
     */
    public static void applyPageSettingsOf(NewsListActivity act) {
        act.applyPageSettings();
    }

    /**
     * Static entry point for sendCloudTabCallBack on the given activity.
     */
    public static void sendCloudTabCallBackOf(NewsListActivity act) {
        act.sendCloudTabCallBack();
    }

    /**
     * Empty callback handed to ActivityBinder.bind in onCreate, so that binding triggers no work
     * here.
     */
    public static void noopFirst(int foo, int bar) {
    }

    /**
     * Second empty callback for ActivityBinder.bind; it ignores both arguments.
     */
    public static void noopSecond(int foo, int bar) {
    }

    /**
     * Posted from onResume with a 2-second delay to clear the shared recommendation state.
     */
    public static void clearRecommendations() {
        RecommendationManager.getInstance().clear();
    }

    /**
     * Calls equals on the model's id, so newsModel and its id must be non-null; a null newsId
     * yields false.
     */
    public static boolean isSameNewsId(String newsId, NewsModel newsModel) {
        return newsModel.getNewsId().equals(newsId);
    }

    /**
     * Runs from onDestroy, so exposure records for news and small videos live only as long as this
     * activity.
     */
    private void clearExposureSp() {
        // 清空新闻资讯上报数据
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        SharedPrefsUtils.clearPreference(context, "news_report1");
        SharedPrefsUtils.clearPreference(context, "small_video_report1");
    }

    /**
     * Always replaces the report bean. The tab key falls back to "CONCENTRATION" when the map is
     * empty or tabkey is blank, and a source number is set only when one is present. For example,
     * tabkey empty and sourcenum 7 gives tab CONCENTRATION and source 7.
     */
    private void createReportInfo(HashMap<String, String> uriMap) {
        mReportArgBean = new ReportArgBean();
        mReportArgBean.setTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
        if (CollectionUtil.isEmptyCollection(uriMap)) {
            mReportArgBean.setTabKey("CONCENTRATION");
            return;
        }
        String tabKey = uriMap.get("tabkey");
        if (!StringUtil.isEmptyString(tabKey)) {
            mReportArgBean.setTabKey(tabKey);
        } else {
            mReportArgBean.setTabKey("CONCENTRATION");
        }
        String sourcenum = uriMap.get("sourcenum");
        if (!StringUtil.isEmptyString(sourcenum)) {
            mReportArgBean.setSourceNum(sourcenum);
        }
    }

    /**
     * Runs on the thread pool when a requested tab key is not among the current tabs, handing the
     * tab view's cloud tab callback to LanguageHelper.
     */
    private void dispatchCloudTabCallBack() {
        LanguageHelper.dispatchCloudTabCallBack(mTabNewsView.getCloudTabCallBack());
    }

    @Override
    public void initLayoutSource() {
        // The layout must contain news_tab_list_frame, because initView looks up mTabNewsView
        // there.
        setContentView(R.layout.news_list_activity_layout);
    }

    private void doDeepLink(HashMap<String, String> uriMap) {
        // The report bean is built before the empty check, so later refreshes and stay-time
        // reports still have a target and tab key even for an intent without query data.
        createReportInfo(uriMap);
        // With no query parameters this returns before the final post, so no load request is made
        // for this intent.
        if (uriMap.isEmpty()) {
            LogUtil.w(TAG, "intent with empty data");
            return;
        }
        String openType = uriMap.get("opentype");
        // Also stores the source in sourcePage, which getSourcePage falls back to when reporting
        // stay time.
        String uriSource = setSourcePage(uriMap);
        boolean isNewsDetailData = false;
        // Open type "2" carries a news id plus a JSON list in the newslist extra. A missing extra
        // becomes "", parseNewsList returns an empty list, no detail opens and control falls
        // through to the final load.
        if ("2".equals(openType)) {
            String newsId = uriMap.get("newsid");
            SafeIntent safeIntent = new SafeIntent(getIntent());
            String newsListJson = decrypt(safeIntent.getStringExtra("newslist")).orElse("");
            LogUtil.i(TAG, "newsId = " + newsId + ", newsListJson = " + newsListJson);
            isNewsDetailData = jumpToNewsDetail(newsId, newsListJson, uriSource);
            // On success the activity may finish, depending on returnMethod. Otherwise it forces a
            // refresh and returns early, skipping the posted load at the end.
            if (isNewsDetailData) {
                isReturnBeforePage(uriMap);
                refreshNewsList(true);
                return;
            }
        } else if ("5".equals(openType)) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            String newsListJson = safeIntent.getStringExtra("newsModel");
            LogFormatter2.logInfo("newsListJson = ", newsListJson, TAG);
            isNewsDetailData = jumpToNewsDetail(newsListJson, uriSource);
            if (isNewsDetailData) {
                // The tab is selected and the load posted only the first time. Later type "5"
                // intents still return here without reloading, because the feed was already
                // requested.
                if (!isAlreadyRefresh) {
                    isAlreadyRefresh = true;
                    if (mTabNewsView != null) {
                        boolean selected = mTabNewsView.selectTabByKey(uriMap.get("tabkey"));
                        LogUtil.i(TAG,
                            "deepLink uri jump mTabKey ="
                                + uriMap.get("tabkey")
                                + ", selected = "
                                + selected);
                    }

                    // Posted so the load runs after the tab view's pending layout, like the
                    // request at the end of this method.
                    mTabNewsView.post(() -> refreshNewsList(false));
                }
                return;
            }
        } else if ("3".equals(openType) || "4".equals(openType)) {
            // 仅信任名单中的域名可以直接打开
            if (("4".equals(openType) || !TextUtils.isEmpty(ActivityHelper.getHost(uriMap.get("url"))))
                && !verifyHostTrustList(uriMap.get("url"))) {
                LogUtil.i(TAG, "verifyHostTrustList---return-->");
                // A rejected URL returns without opening a page or loading the feed.
                return;
            }
            isNewsDetailData = jumpToNewsDetailFromPush(uriMap, uriSource, openType);
            if (isNewsDetailData) {
                isReturnBeforePage(uriMap);
                // Marks the push jump as successful on the tab view. refreshTabNewsList then
                // forces a refresh only if nothing was loaded yet.
                setPushJumpSuccessStatus(true);
                refreshTabNewsList();
                return;
            }
        } else if (mTabNewsView != null && !isOnNewIntent) {
            boolean selected = mTabNewsView.selectTabByKey(uriMap.get("tabkey"));
            LogUtil.i(TAG,
                "deepLink uri jump mTabKey ="
                    + uriMap.get("tabkey")
                    + ", selected = "
                    + selected);
            // Unknown tab keys fall back to "CONCENTRATION", and the cloud tab callback is
            // dispatched off the main thread.
            if (!selected) {
                ThreadPoolManager.getInstance().submitRunnable(this::dispatchCloudTabCallBack);
                mTabNewsView.selectTabByKey("CONCENTRATION");
            }
            NewsTabStyle newsTabStyle = mTabNewsView.getCurrentBean();
            // A report runs when no tab is current, the current tab has no key, or LanguageHelper
            // finds the requested key differs from the current tab's type and flow id.
            if (newsTabStyle == null
                || TextUtils.isEmpty(newsTabStyle.getTabKey())
                || LanguageHelper.isDifferentTab(
                uriMap.get("tabkey"),
                newsTabStyle.getTabType(),
                newsTabStyle.getFlowId())) {
                reportNewsEvent();
            }
        }
        // The pager makes the tab pages, which register for the answer, when it first lays out: the request waits.
        mTabNewsView.post(() -> refreshNewsList(false));
    }

    /**
     * Returns the input unchanged wrapped in an Optional, or an empty Optional when it is null or
     * empty.
     */
    public static Optional<String> decrypt(String enc) {
        String str = null;
        if (!TextUtils.isEmpty(enc)) {
            try {
                str = enc;
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "IllegalArgumentException e = " + e.getMessage());
            }
        }
        return Optional.ofNullable(str);
    }

    private void isReturnBeforePage(HashMap<String, String> uriMap) {
        String returnFlag = uriMap.get("returnMethod");
        // Only the exact value "1" finishes the activity, so the user returns to the previous page
        // instead of the feed; a missing or different value keeps the feed open.
        if (!TextUtils.isEmpty(returnFlag) && returnFlag.equals("1")) {
            LogUtil.i(TAG, "returnBeforePage returnMethod: " + returnFlag);
            finish();
        }
    }

    /**
     * A model is valid only if it is non-null, has a URL (unless its type is 19), and has a
     * non-empty news id and cp id. For example, a type 19 model with no URL but with both ids
     * passes.
     */
    public static boolean isValidNewsModel(NewsModel newsModel) {
        if (null == newsModel) {
            LogUtil.i(TAG, "newsModel is empty");
            return false;
        }

        if (newsModel.getType() != 19 && TextUtils.isEmpty(newsModel.getNewsUrl())) {
            LogUtil.i(TAG, "url is empty");
            return false;
        }

        if (TextUtils.isEmpty(newsModel.getNewsId())) {
            LogUtil.i(TAG, "newsId is empty");
            return false;
        }

        if (TextUtils.isEmpty(newsModel.getCpId())) {
            LogUtil.i(TAG, "cpId is empty");
            return false;
        }

        return true;
    }

    private void changeStatusBar() {
        // Tablets and expanded foldables, and devices whose status bar is hidden, keep the header
        // as laid out.
        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            return;
        }

        if (ActivityHelper.isStatusBarHidden()) {
            return;
        }

        View statusView = mTabNewsView.findViewById(R.id.news_statusbar);
        final int statusBarHeight = Utils.getStatusBarHeight(this);
        int separateLineHeight = getResources().getDimensionPixelOffset(R.dimen.ui_44_dp);
        // The header covers the status bar plus the ui_44_dp dimension. For example, a 96 px
        // status bar and a 132 px dimension give 228 px.
        int updateHeight = statusBarHeight + separateLineHeight;
        if (statusView.getHeight() != updateHeight) {
            RelativeLayout.LayoutParams params =
                    ClassCastUtils.castClass(statusView.getLayoutParams(), RelativeLayout.LayoutParams.class);
            // Layout params are written only when their height differs, which avoids a needless
            // relayout when the view is not yet measured but already has the right params.
            if (params.height != updateHeight) {
                params.height = updateHeight;
                statusView.setLayoutParams(params);
            }
        }
        statusView.setVisibility(View.VISIBLE);
    }

    private boolean jumpToNewsDetail(String newsId, String newsListJson, String uriSource) {
        // Picks the first item whose id matches. Its index is its position in the parsed list and
        // is used for detail navigation and click reports.
        List<NewsModel> newsList = parseNewsList(newsListJson);
        Optional<NewsModel> newsData = filter(newsId, newsList);
        if (!newsData.isPresent()) {
            return false;
        }
        NewsModel newsModel = newsData.get();
        int index = newsList.indexOf(newsModel);

        // Validation runs on the parsed item before its URL is merged, so only type 19 items can
        // reach mergeUrl with an empty URL, which then becomes null.
        if (!isValidNewsModel(newsModel)) {
            LogUtil.i(TAG, "jumpToNewsDetail -> isValidNewsModel");
            return false;
        }
        newsModel.setPushNews(true);
        newsModel.setNewsUrl(mergeUrl(newsModel.getNewsUrl()).orElse(null));
        ActivityHelper.openNewsDetail(this, String.valueOf(3), newsModel, index, uriSource);

        // Both reporters receive the shifted position, so index 0 is reported as 1000, with action
        // "1".
        ReportManager.getInstance().report(newsModel, index + NEWS_REPORT_POSITION_DIFF, "1");
        NewsClickReporter.getInstance().report(newsModel, index + NEWS_REPORT_POSITION_DIFF,
                "1", null);
        return true;
    }

    private boolean jumpToNewsDetailFromPush(HashMap<String, String> uriMap, String uriSource, String openType) {
        // Push items have no list position, so -1 is passed to the detail page.
        int index = -1;

        NewsModel newsModel = new NewsModel();
        // Type "4" URLs are used as given, since they already passed the host check. Other types
        // may be relative and are completed by mergeUrl.
        if ("4".equals(openType)) {
            newsModel.setNewsUrl(uriMap.get("url"));
        } else {
            newsModel.setNewsUrl(mergeUrl(uriMap.get("url")).orElse(null));
        }
        // Push parameters use camel-case keys such as newsId and cpId, unlike the lower-case
        // newsid read for open type "2".
        newsModel.setNewsId(uriMap.get("newsId"));
        newsModel.setNewsTitle(uriMap.get("title"));
        newsModel.setHasText(uriMap.get("hasText"));
        newsModel.setNewsDigest(uriMap.get("digest"));
        newsModel.setCpId(uriMap.get("cpId"));
        newsModel.setPushNews(true);// 区分是否为push新闻的标志位
        newsModel.setReturnMethod(uriMap.get("returnMethod"));
        // 模板类型
        String tmp = uriMap.get("template");
        // A missing or non-integer template is logged and leaves the template unset, because
        // Integer.parseInt throws NumberFormatException for null as well.
        try {
            newsModel.setTemplate(Integer.parseInt(tmp));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "template format: " + e.getMessage());
        }
        // 设置多url分发的类型
        if (!TextUtils.isEmpty(tmp) && TextUtils.equals("2.0", tmp.replaceAll(
            "\\s*",
            ""))) {
            newsModel.setMultiUrlDistribution("1");
        }
        // 设置新闻资讯类型
        String tempType = uriMap.get("newsType");
        // The news type is set only for a non-empty, all-digit value; other values leave the
        // default.
        if (!TextUtils.isEmpty(tempType) && TextUtils.isDigitsOnly(tempType)) {
            newsModel.setNewsType(Integer.parseInt(tempType));
        }

        if (!isValidNewsModel(newsModel)) {
            LogUtil.i(TAG, "jumpToNewsDetailFromPush -> isValidNewsModel");
            return false;
        }

        // Set before the detail page opens, so the next onResume selects the tab named in the
        // intent's tab_channel_name extra.
        isNeedsReSelectTab = true;
        ActivityHelper.openNewsDetail(this, String.valueOf(3), newsModel, index, uriSource);
        return true;
    }

    private Optional<NewsModel> filter(String newsId, List<NewsModel> list) {
        // TextUtils.equals treats two nulls as equal, so a null id matches the first item whose id
        // is also null.
        return list.stream().filter(item -> TextUtils.equals(newsId, item.getNewsId())).findFirst();
    }

    // 链接补全
    private Optional<String> mergeUrl(String url) {
        // A URL with a host is returned as is. A hostless URL is prefixed with the first trusted
        // push domain, or else the locally stored news_2_host value. With no host available the
        // result is empty.
        if (TextUtils.isEmpty(url)) {
            return Optional.empty();
        }

        mNews2Host = ActivityHelper.getHost(url);
        if (TextUtils.isEmpty(mNews2Host)) {
            if (!CollectionUtil.isEmptyCollection(mFeedsPushDomainList)) {
                mNews2Host = mFeedsPushDomainList.get(0);
            }

            if (TextUtils.isEmpty(mNews2Host)) {
                mNews2Host = FileUtil.initUrlFromLocal("news_2_host");
            }

            if (TextUtils.isEmpty(mNews2Host)) {
                return Optional.empty();
            }

            // Trailing slashes on the host and leading slashes on the URL are trimmed so exactly
            // one slash joins them. For example, host "abc//" and URL "//n/1" give "abc/n/1".
            while (mNews2Host.endsWith("/")) {
                mNews2Host = mNews2Host.substring(0, mNews2Host.length() - 1);
            }
            while (url.startsWith("/")) {
                url = url.substring(1);
            }

            // The URL may become empty after trimming, for example "///", which yields an empty
            // Optional instead of a bare host.
            if (!TextUtils.isEmpty(mNews2Host) && !TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "mergeUrl --->" + mNews2Host + "/" + url);
                return Optional.of(mNews2Host + "/" + url);
            } else {
                return Optional.empty();
            }
        }
        return Optional.of(url);
    }

    private void fullScreenAdapt() {
        Window window = getWindow();
        // Clears the fullscreen flag but keeps content laid out behind the status and navigation
        // bars with sticky immersive mode. It also clears the light-bar flags, so system bar icons
        // draw light.
        int visibility = window.getDecorView().getSystemUiVisibility();
        visibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(visibility);
        // Android 10 uses translucent bar flags. Android 11 and later use transparent bar colours
        // and disable the navigation bar contrast scrim. Older versions clear translucency and
        // draw transparent bar backgrounds from the colour resource.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setNavigationBarContrastEnforced(false);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.transparent));
            window.setNavigationBarColor(getColor(R.color.transparent));
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            // The feed draws its own header under the status bar, so the platform action bar is
            // hidden when present.
            actionBar.hide();
        }
    }

    private void initView(HashMap<String, String> uriMap) {
        // Posted with a 1 ms delay so page settings apply after the current message finishes and
        // after the view setup below.
        getWindow().getDecorView().postDelayed(this::applyPageSettings, 1L);

        mTabNewsView = findViewById(R.id.news_tab_list_frame);
        // The source number from the URI is handed to the tab view before its deferred
        // initialisation.
        mTabNewsView.setViewData(uriMap.get("sourcenum"));
        mTabNewsView.initViewLater();
        NewsBackgroundLayout layout = mTabNewsView.getNewsTabBg();
        if (null != layout) {
            // The background is tied to this activity's target, with square corners and the app
            // background colour.
            layout.setTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
            layout.setCornerSize(0);
            layout.setBackgroundColor(
                HiBoardAppUtils.getInstance().getAppContext().getColor(R.color.color_background));
        }
        // Both calls need mTabNewsView, which is assigned above, and changeStatusBar sizes a view
        // inside it.
        fullScreenAdapt();
        changeStatusBar();
    }

    private boolean jumpToNewsDetail(String newsListJson, String uriSource) {
        NewsModel newsModel = new NewsModel();
        // The channel id "3" is preset; the fields parsed from the JSON are applied to the model
        // next.
        newsModel.setChannelId(String.valueOf(3));
        try {
            JSONObject jsonObject = new JSONObject(newsListJson);
            NewsModel.jsonToNewsCardInfo(jsonObject, newsModel);
        } catch (JSONException jsonException) {
            LogUtil.e(TAG, "jumpToNewsDetail, jsonException:" + jsonException.getMessage());
        }

        if (!isValidNewsModel(newsModel)) {
            LogUtil.i(TAG, "jumpToNewsDetail -> isValidNewsModel");
            return false;
        }

        // A single pushed model has no list position, so -1 is passed like the push path does.
        ActivityHelper.openNewsDetail(this, String.valueOf(3), newsModel, -1, uriSource);
        return true;
    }

    private HashMap<String, String> parseIntentData() {
        HashMap<String, String> uriMap = new HashMap<>();
        SafeIntent intent = new SafeIntent(getIntent());
        Uri uri = intent.getData();
        // Each query parameter of the intent's data URI becomes one map entry. Later steps read
        // keys such as opentype, tabkey, source and url from it.
        for (String param : SafeUri.getQueryParameterNames(uri)) {
            String queryParameter = SafeUri.getQueryParameter(uri, param);
            uriMap.put(param, queryParameter);
            LogUtil.i(TAG, "parseIntentData : key = " + param + ", queryParameter = " + queryParameter);
        }
        return uriMap;
    }

    private String setSourcePage(HashMap<String, String> uriMap) {
        // Precedence is source, then page_key, then "2". For example, with only page_key=9 the
        // result and sourcePage are both "9".
        String source = uriMap.get("source");
        if (!TextUtils.isEmpty(source)) {
            sourcePage = source;
            return source;
        }
        source = uriMap.get("page_key");
        if (!TextUtils.isEmpty(source)) {
            sourcePage = source;
        } else {
            sourcePage = "2";
        }
        return sourcePage;
    }

    private List<NewsModel> parseNewsList(String listJson) {
        // The result is never null. Empty input gives an empty list, and a JSON error keeps the
        // items parsed before it.
        List<NewsModel> mNewslist = new ArrayList<>(10);
        if (TextUtils.isEmpty(listJson)) {
            return mNewslist;
        }

        try {
            JSONObject reponseObject = new JSONObject(listJson);
            // getString followed by new JSONArray accepts data either as a nested array or as a
            // string containing one.
            String data = reponseObject.getString("data");
            JSONArray resultData = new JSONArray(data);
            int len = resultData.length();
            for (int i = 0; i < len; i++) {
                // Non-object array elements are skipped. Each item gets channel id "3", and items
                // of news type 3 have their category cleared.
                if (resultData.get(i) instanceof JSONObject) {
                    JSONObject jsObject = (JSONObject) resultData.get(i);
                    NewsModel item = new NewsModel();
                    item.setChannelId("3");
                    NewsModel.jsonToNewsCardInfo(jsObject, item);
                    if (item.getNewsType() == 3) {
                        item.setCategory("");
                    }
                    mNewslist.add(item);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException e = " + e.getMessage());
        }

        return mNewslist;
    }

    private boolean verifyHostTrustList(String url) {
        // An empty URL or an empty trust list is always rejected, so open type "4" links are
        // refused when no domains are configured.
        if (TextUtils.isEmpty(url) || CollectionUtil.isEmptyCollection(mFeedsPushDomainList)) {
            return false;
        }
        // 信任名单列表中只要存在与当前url一致的地址，我们就认为该地址不是钓鱼
        String urlHost = ActivityHelper.getHost(url);
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }

        // Hosts must match exactly with String.equals, including letter case. Trust entries whose
        // host cannot be read never match.
        for (String trustUrl : mFeedsPushDomainList) {
            String trustUrlHost = ActivityHelper.getHost(trustUrl);
            if (!TextUtils.isEmpty(trustUrlHost) && trustUrlHost.equals(urlHost)) {
                return true;
            }
        }
        return false;
    }

    private void getFeedsPushDomainList() {
        // The list is cleared first, so calling this again replaces the trust list with the
        // current config value.
        mFeedsPushDomainList.clear();
        String allDomainList = ChannelConfig.getString("feedsPushDomainList");
        if (TextUtils.isEmpty(allDomainList)) {
            return;
        }
        // Expects a JSON-like array such as ["a","b"]. One bracket is stripped from each end, the
        // rest is split on commas, and one quote is stripped from each end of each entry, giving a
        // and b.
        if (allDomainList.startsWith("[")) {
            allDomainList = allDomainList.substring(1);
        }
        if (allDomainList.endsWith("]")) {
            allDomainList = allDomainList.substring(0, allDomainList.length() - 1);
        }
        if (TextUtils.isEmpty(allDomainList)) {
            return;
        }
        List<String> feedsPushDomains = Arrays.asList(allDomainList.split(","));
        if (CollectionUtil.isEmptyCollection(feedsPushDomains)) {
            return;
        }
        // Entries are not trimmed, so a space after a comma stays part of the entry and keeps its
        // quote.
        for (String tempUrl : feedsPushDomains) {
            if (tempUrl.startsWith("\"")) {
                tempUrl = tempUrl.substring(1);
            }
            if (tempUrl.endsWith("\"")) {
                tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
            }
            mFeedsPushDomainList.add(tempUrl);
        }
        LogUtil.i(TAG, "getFeedsPushDomainList->" + mFeedsPushDomainList);
    }

    private void refreshTabNewsList() {
        // Forces a refresh only if the feed has not been refreshed or loaded before.
        if (!isAlreadyRefresh) {
            isAlreadyRefresh = true;
            refreshNewsList(true);
        }
    }

    private void setPushJumpSuccessStatus(boolean isSuccess) {
        if (mTabNewsView != null) {
            mTabNewsView.setPushJumpSuccessStatus(isSuccess);
        }
    }

    private void refreshNewsList(boolean isRefresh) {
        // true asks NewsChannel for a forced refresh and false for a normal list load; both use
        // the current report bean.
        if (isRefresh) {
            NewsChannel.getInstance().refresh(mReportArgBean);
        } else {
            NewsChannel.getInstance().loadNewsList(mReportArgBean);
        }
        isAlreadyRefresh = true;
    }

    private void scrollToTop(Intent intent) {
        // Called through the status bar click callback that onResume registers; onPause clears
        // that callback.
        if (null != mTabNewsView) {
            mTabNewsView.scrollListToTop();
        }
    }

    private void registerEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE_NEWS_ACTIVITY");
        // Registered with the local broadcast manager, so only broadcasts from inside this app
        // process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(newsCompletedBroadcastReceiver, filter);
        if (navBarHideObserver == null) {
            navBarHideObserver = new NavBarHideObserver(this);
        }
        // 注册NavigatorBar监听
        Uri navUri = Settings.Global.getUriFor("navigationbar_is_min");
        ContentResolverExUtil.registerContentObserver(getContentResolver(), navUri, false, navBarHideObserver);
    }

    private void applyPageSettings() {
        ActivityHelper.applyPageSettings(this);
    }

    /**
     * Named target for postDelayed, used by reportNewsEvent to retry itself.
     */
    private void reportNewsEventNow() {
        reportNewsEvent();
    }

    private void reportNewsEvent() {
        // Needs a current tab bean. If its page view is not yet a NewsListRecyclerView, the check
        // is retried every 500 ms until it is.
        NewsListRecyclerView newsListRecyclerView =
                ClassCastUtils.castClass(mTabNewsView.getCurrentBean().getPageView(), NewsListRecyclerView.class);
        if (newsListRecyclerView != null) {
            mTabNewsView.refreshCurrentPage();
        } else {
            mHandler.postDelayed(this::reportNewsEventNow, 500L);
        }
    }

    private void setScreenOrientation() {
        // Tablets keep the system default. Expanded foldables follow the sensor, and other phones
        // are locked to portrait.
        if (DeviceManagerUtils.isTablet()) {
            return;
        }
        try {
            if (DeviceManagerUtils.isTahitiExpand()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                LogUtil.i(TAG, "setScreenOrientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "setScreenOrientation IllegalStateException : " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The tracing start and end calls bracket the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        LogUtil.i(TAG, "onCreate");
        try {
            // The WebView data directory suffix is set before any later code creates a WebView; an
            // IllegalStateException is only logged.
            SettingsUtil.webViewSetDatairectorySuffix(2);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "IllegalStateException e = " + e.getMessage());
        }
        setScreenOrientation();
        initActionBar();
        // Parsing the intent comes before view setup because initView needs the source number from
        // the map.
        HashMap<String, String> uriMap = parseIntentData();
        initView(uriMap);
        getFeedsPushDomainList();
        registerEvent();
        registerListener();
        // A null bundle means a fresh start, so a recreated activity does not repeat the deep link
        // and reopen a detail page.
        if (null == bundle) {
            setPushJumpSuccessStatus(false);
            doDeepLink(uriMap);
        }

        // EventBus is used only on Android 8.0 phones, and onDestroy mirrors this exact condition
        // when unregistering.
        if (!DeviceManagerUtils.isTabletOrTahitiExpand() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            EventBus.getDefault().register(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.intelligent.action.FLOAT_WINDOW_STATUS_CHANGE");
        // The float window receiver only accepts broadcasts from senders holding the inner
        // broadcast permission.
        registerReceiver(mFloatWindowOpenStatuChangeReceiver,
            filter,
            PlatformPermissionUtil.getInnerBroadcastPermission(),
            null);
        ActivityBinder.bind(this,
            NewsListActivity::noopFirst,
            NewsListActivity::noopSecond,
            true);

        // Network acceleration for detail pages starts only when the config switch networkAcc is
        // on.
        if (ConfigManager.getInstance().getSwitchByType("networkAcc")) {
            LogUtil.i(TAG, "NewsListActivity startAcceleration");
            DetailReporter.getInstance().startAcceleration(false);
        }
        // 初始化搜索服务端连接
        SearchServerUtil.initSearchServer(HiBoardAppUtils.getInstance().getAppContext());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // The tab view is told it slid out and is released before the reference is dropped.
        if (null != mTabNewsView) {
            mTabNewsView.onSlideOut();
            mTabNewsView.release();
            mTabNewsView = null;
        }
        unregisterEvent();
        // Exposure preferences are cleared after the tab view is released.
        clearExposureSp();
        if (!DeviceManagerUtils.isTabletOrTahitiExpand() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(mFloatWindowOpenStatuChangeReceiver);
        // Removes the three listeners added in registerListener. Removing callbacks afterwards
        // stops delayed refreshes, report retries and recommendation tasks from running after
        // destruction.
        ChangeManager.getInstance().unregister(1300, mHandler);
        ChangeManager.getInstance().unregister(1301, mHandler);
        ChangeManager.getInstance().unregister(1302, mHandler);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen configuration is stored before super, so the helpers called below read the
        // new values.
        ScreenUiUtils.setConfig(newConfig);
        super.onConfigurationChanged(newConfig);
        sendNotifyConfigureChange();
        setTabNewsViewConfig();
        notifyRefreshSmallVideoLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Only event code 0 is handled, and it releases the orientation lock; events reach here
        // only on Android 8.0 phones, where EventBus is registered.
        if (event != null && event.getCode() == 0) {
            LogUtil.i(TAG, "onEventMainThread orientation = " + getRequestedOrientation());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    private void notifyRefreshSmallVideoLayout() {
        // Only the default news view's list is rescheduled; a missing view or list is skipped.
        NewsListRecyclerView mCurrentView = mTabNewsView.getDefaultNewsView();
        if (null == mCurrentView || null == mCurrentView.getRecyclerView()) {
            return;
        }
        mCurrentView.getRecyclerView().scheduleRefreshRunnable();
    }

    /**
     * Observer for the navigation bar setting. It holds the activity weakly so that the content
     * resolver registration does not keep the activity alive.
     */
    public static final class NavBarHideObserver extends ContentObserver {
        public WeakReference<NewsListActivity> activityRef;

        public NavBarHideObserver(NewsListActivity activity) {
            this(activity, null);
        }

        public NavBarHideObserver(NewsListActivity activity, Handler handler) {
            // A null handler makes onChange run on a binder thread rather than the main thread.
            super(handler);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChange(boolean isSelfChange, Uri uri) {
            super.onChange(isSelfChange, uri);

            if (uri == null) {
                LogUtil.i(TAG, "uri is empty");
                return;
            }

            LogUtil.i(TAG, "isSelfChange = " + isSelfChange + ", uri = " + uri);

            // Only changes to the navigationbar_is_min setting matter, and a finishing or
            // destroyed activity is ignored.
            if (!uri.toString().contains("navigationbar_is_min")) {
                return;
            }

            NewsListActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LogUtil.i(TAG, "parent is illegal");
                return;
            }

            // Reuses the orientation change broadcast so listeners re-layout when the navigation
            // bar is minimised or restored.
            activity.sendNotifyConfigureChange();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        // Replacing the intent makes parseIntentData and later reads in onResume see the new data.
        setIntent(intent);
        // Set before doDeepLink so that a tab-only link does not switch tabs on an activity that
        // is already shown.
        isOnNewIntent = true;
        setTabNewsViewConfig();
        doDeepLink(parseIntentData());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        long currentTime = Utils.currentTime();
        // Stay time is measured from the last onResume; for example, resuming at 10 000 and
        // pausing at 25 000 reports 15 000 under page "52".
        long stayTime = currentTime - lastResumeTime;
        ReportHelper.getInstance().reportPageAndStayTime(stayTime, "52",
                getSourcePage());
        mTabNewsView.onPause();
        // The recommendation refresh is delayed 4 s and is dropped if onDestroy clears the handler
        // first.
        mHandler.postDelayed(() -> RecommendationManager.getInstance().refresh(), 4000L);
        BroadcastReceiverManager.getInstance().setOnScrollToTopCallBack(TAG, null);
        ExposureHelper.reportExposure();
        DialogManager2.getInstance().dismissAll();
        // 关闭搜索服务端连接
        SearchServerUtil.onSlideAct(false);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // After a push detail page, the tab named in the intent is selected once the user returns.
        if (isNeedsReSelectTab) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            String channel = safeIntent.getStringExtra("tab_channel_name");
            LogFormatter2.logInfo("onResume channel = ", channel, TAG);
            selectTabForChannel(channel);
        }
        lastResumeTime = Utils.currentTime();
        if (mTabNewsView != null) {
            long resumeTime = System.currentTimeMillis();
            // The repeat flag is true only for the enterNewsFeeds call and is reset right after.
            // For example, resumes at 1 000 and 1 200 ms count as a repeat.
            boolean isRepeatResume = (resumeTime - mLastResumeTime) < DOUBLE_RESUME_TIME;
            mTabNewsView.setIsRepeatResume(isRepeatResume);
            mTabNewsView.enterNewsFeeds();
            mLastResumeTime = resumeTime;
            mTabNewsView.setIsRepeatResume(false);
        }
        if (null != mTabNewsView) {
            mTabNewsView.onResume();
        }
        // Recommendations are cleared 2 s after each resume; a refresh posted by the previous
        // onPause 4 s after pausing may run after this.
        mHandler.postDelayed(NewsListActivity::clearRecommendations, 2000L);
        // The scroll-to-top callback is registered under TAG and removed in onPause, so only a
        // resumed activity reacts to status bar taps.
        BroadcastReceiverManager.getInstance().registerClickStatusBarToTopReceiver();
        BroadcastReceiverManager.getInstance()
            .setOnScrollToTopCallBack(TAG, intent -> scrollToTop(intent));
        setTabNewsViewConfig();
        NewsFullScreenManager.getInstance().update();
        // 连接搜索服务端
        SearchServerUtil.onSlideAct(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void registerListener() {
        LogUtil.i(TAG, "registerListener");
        // The handler is created once and reused; it must exist before doDeepLink, which can post
        // retries on it.
        if (mHandler == null) {
            mHandler = new NewsHandler(this);
        }
        ChangeManager.getInstance().register(1300, mHandler);
        ChangeManager.getInstance().register(1301, mHandler);
        ChangeManager.getInstance().register(1302, mHandler);
    }

    private void setTabNewsViewConfig() {
        if (null != mTabNewsView) {
            mTabNewsView.onConfigurationChange();
        }
    }

    private void selectTabForChannel(String channel) {
        // An empty channel leaves isNeedsReSelectTab set, so the next resume tries again.
        if (!TextUtils.isEmpty(channel)) {
            isNeedsReSelectTab = false;
            boolean selected = mTabNewsView.selectTabByKey(channel);
            // Unknown channels fall back to "CONCENTRATION" after dispatching the cloud tab
            // callback off the main thread.
            if (!selected) {
                ThreadPoolManager.getInstance().submitRunnable(this::sendCloudTabCallBack);
                mTabNewsView.selectTabByKey("CONCENTRATION");
            }
            NewsTabStyle newsTabStyle = mTabNewsView.getCurrentBean();
            // The conditions for sending a report are the same as in the tab branch of doDeepLink.
            if (newsTabStyle == null
                || TextUtils.isEmpty(newsTabStyle.getTabKey())
                || LanguageHelper.isDifferentTab(channel, newsTabStyle.getTabType(), newsTabStyle.getFlowId())) {
                reportNewsEvent();
            }
        }
    }

    private void unregisterEvent() {
        // Both registrations from registerEvent are undone and their references cleared.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newsCompletedBroadcastReceiver);
        newsCompletedBroadcastReceiver = null;
        getContentResolver().unregisterContentObserver(navBarHideObserver);
        navBarHideObserver = null;
    }

    private void doUserProtocolNotice(boolean forcePermission) {
        if (SettingsUtil.isToastDialog()) {
            LogUtil.i(TAG, "doUserProtocolNotice protocol is showing");
            return;
        }
    }

    /**
     *  引用页面
     *
     * @return source
     */
    private String getSourcePage() {
        // The report bean's source number wins over sourcePage. For example, sourcenum 7 in the
        // URI makes stay-time reports use "7" even when source was "3".
        if (mReportArgBean != null && !StringUtil.isEmptyString(mReportArgBean.getSourceNum())) {
            return mReportArgBean.getSourceNum();
        }
        return sourcePage;
    }

    private void sendCloudTabCallBack() {
        // Same dispatch as dispatchCloudTabCallBack, used by selectTabForChannel.
        LanguageHelper.dispatchCloudTabCallBack(mTabNewsView.getCloudTabCallBack());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives ChangeManager messages. The no-argument Handler constructor binds to the looper of
     * the thread that creates it, which is the main thread in onCreate.
     */
    public class NewsHandler extends Handler {
        public final WeakReference<NewsListActivity> activityRef;

        public NewsHandler(NewsListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                LogUtil.w(TAG, "NewsHandler msg is null");
                return;
            }
            if (activityRef != null) {
                // The message content is ignored; any of the three registered codes leads to the
                // same event report.
                activityRef.get().parsesMessage(msg);
            }
        }
    }

    private void parsesMessage(Message newsMessage) {
        if (null != mTabNewsView) {
            // Builds a new report bean with the current tab's key, separate from mReportArgBean,
            // so deep link arguments are not reused; a current tab bean is required.
            NewsTabStyle newsTabStyle = mTabNewsView.getCurrentBean();
            ReportArgBean reportArgBean = new ReportArgBean();
            reportArgBean.setTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
            reportArgBean.setTabKey(newsTabStyle.getTabKey());
            NewsEventManager.getInstance().reportEvent(reportArgBean);
        }
    }

    private void sendNotifyConfigureChange() {
        // Sent only within the app process; onConfigurationChanged and the navigation bar observer
        // both use it.
        Intent i = new Intent();
        i.setAction("com.huawei.intelligent.ORIENTATION_CHANGE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    public BroadcastReceiver mFloatWindowOpenStatuChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "ACTION_FLOAT_WINDOW_STATUS_CHANGE");
            if (null == intent) {
                LogUtil.w(TAG, "onReceive mFloatWindowOpenStatuChangeReceiver intent is null");
                return;
            }

            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if ("com.huawei.intelligent.action.FLOAT_WINDOW_STATUS_CHANGE".equals(action)) {
                boolean isOpened = safeIntent.getBooleanExtra("floatWindowOpenState", false);
                ScreenPaddingUtils.setFloatWindowOpen(isOpened);
            }
        }
    };

    @Override
    public void onStart() {
        // Records the start with the app state monitor before super, then closes the trace.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        // Tracing calls wrap the super call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStop() {
        // Records the stop with the app state monitor before super.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
