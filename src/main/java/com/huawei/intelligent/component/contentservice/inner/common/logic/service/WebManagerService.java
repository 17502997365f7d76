/*
 * Keeps a background WebView service that preloads news pages and short-video data before the user
 * opens them. Bound clients pass a URL list through the binder; it is filtered against URLs loaded
 * earlier and fed to one WebView one page at a time, each finished page starting the next. Start
 * intents can preload a single comment page, a short-video card list and a video player entry. The
 * set of loaded URLs is stored in the "web_preload_manager" preferences when the service unbinds
 * or is destroyed, and read back on creation unless that store is cleared by the one-day check.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.huawei.intelligent.component.contentservice.RefreshTimes;
import com.huawei.intelligent.component.contentservice.NewsContentLoader;
import com.huawei.intelligent.component.contentservice.VideoReportSession;
import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.IconActivityManager;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsUrlInfo;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.CardListParams;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.CloudCardRequestParams;
import com.huawei.intelligent.component.contentservice.ConfigurationManager;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ComplainHelper;
import com.huawei.intelligent.component.contentservice.MessageCleaner;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.PreloadCache;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.PreferenceStore;
import unnamed.LogFormatter2;
import unnamed.LogPrinter;
import unnamed.LogMessageBuilder;

@NBSInstrumented
public class WebManagerService extends Service {

    /**
     * Preference key for the time the stored URL list was last reset; initLoadedUrl compares it
     * against one day.
     */
    public static final String LAST_CREATE_TIME = "last_create_time";

    public static final String PRELOAD_NEWS_URL = "preload_news_url";

    public static final String TAG = "WebManagerService";

    /**
     * Used to split the stored URL string; saveLoadedUrl joins with the same ";" character, so a
     * URL that contains it comes back as several entries.
     */
    public static final String URL_SEPARATOR = ";";

    /**
     * Queue walked by mLoadIndex; it is replaced on every preLoadNews call, not appended to.
     */
    public List<String> mNewsUrls = new ArrayList<String>();

    /**
     * URLs already loaded in this or an earlier run; markUrlLoaded consults it, and saveLoadedUrl
     * stores it.
     */
    public Set<String> mLoadedUrl = new HashSet<String>();

    /**
     * Position in mNewsUrls of the page now loading; onPageFinished advances it, and any value
     * outside the list ends the run.
     */
    public int mLoadIndex;

    public WebView mWebView;

    /**
     * Binder returned by onBind; each method is a thin bridge to other managers or to the preload
     * chain.
     */
    public final IWebManagerService.WebManagerServiceStub mBinder = new IWebManagerService.WebManagerServiceStub() {
        @Override
        public void finishIconActivities() {
            // All currently tracked activities are counted first, so finishActivities receives
            // that whole count.
            int finishTaskCount = IconActivityManager.getActivityCount();
            LogUtil.i(TAG, "finishIconActivities: " + finishTaskCount);
            IconActivityManager.finishActivities(finishTaskCount);
        }

        @Override
        public void preLoadNews(NewsUrlInfo newsUrls) {
            // Posted to the UI thread so the URL list and index are changed on the same thread
            // that runs the WebView callbacks.
            ViewUtils.runOnUiThread(() -> {
                mNewsUrls = newsUrls.getNewsUrls();
                // Runs before the index is reset, so loading starts at the first URL that survived
                // filtering; if none survive, preLoadUrl(0) is out of range and destroys the
                // WebView.
                removeDuplicateUrl();
                mLoadIndex = 0;
                LogUtil.i(TAG, "preLoadNews, newsUrls size : " + mNewsUrls.size());
                preLoadUrl(mLoadIndex);
            });
        }

        @Override
        public void refreshActivityPointer(int count) {
            LogUtil.i(TAG, "refreshActivityPointer: " + count);
            IconActivityManager.refreshActivityPointer(count);
        }

        @Override
        public void addServiceFromH5(Bundle bundle) {
            LogUtil.i(TAG, "addServiceFromH5");
        }
    };

    /**
     * Callback passed to NewsContentLoader.loadCards by preloadShortVideo; only a List result is
     * cached, and other results and failures are just logged.
     */
    public ReturnDataHandle mReturnDataHandle = new ReturnDataHandle() {
        @Override
        public void onDone(Object result) {
            LogUtil.i(TAG, "ReturnDataHandle onDone");
            if (result instanceof List) {
                getVideoSuccess((List<NewsModel>) result);
                LogUtil.i(TAG, "get video success");
            }
        }

        @Override
        public void onFailure(int msg) {
            LogUtil.i(TAG, "ReturnDataHandle load error");
        }
    };

    /**
     * Returns true if the URL was seen before, and otherwise records it and returns false, so one
     * call both tests and marks.
     */
    private boolean markUrlLoaded(String url) {
        if (mLoadedUrl.contains(url)) {
            return true;
        } else {
            mLoadedUrl.add(url);
            return false;
        }
    }

    /**
     * Saves the loaded URLs before clearing the set, so the record survives the clear; reversing
     * the two steps would store nothing.
     */
    private void clearCache() {
        LogUtil.i(TAG, "clearCache");
        saveLoadedUrl();
        mLoadedUrl.clear();
        try {
            // A WebView is created only so clearCache(true) has an instance to run on;
            // destroyWebview, which runs after this in onDestroy and onUnbind, then tears it down.
            if (mWebView == null) {
                LogUtil.i(TAG, "mWebView is null, new webView");
                mWebView = new WebView(this);
            }
            mWebView.clearCache(true);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("clearCache, Exception e = "), TAG);
        }
    }

    /**
     * Builds the single preload WebView with the JS bridge and a client whose onPageFinished
     * chains to the next URL.
     */
    private void createWebView() {
        mWebView = new WebView(this);
        WebViewUtil.createJsBridge(mWebView);
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogFormatter2.logInfo("onPageFinished, url:", url, TAG);
                super.onPageFinished(view, url);
                // Every finished page advances the index, including a page loaded by
                // preloadNewsUrl, since that method shares this WebView and client. With three
                // URLs the third finish moves the index to 3, and loadNewsUrl then destroys the
                // view.
                mLoadIndex++;
                preLoadUrl(mLoadIndex);
            }
        };
        WebView webView = mWebView;
        // When the view is a WebView the client is attached through the NBSWebLoadInstrument
        // helper; otherwise it is set directly.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }

        WebViewUtil.setChromeClient(mWebView);
    }

    /**
     * 销毁webview
     */
    private void destroyWebview() {
        LogUtil.i(TAG, "destroy webView");
        if (mWebView == null) {
            return;
        }

        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
        // The blank page and stopLoading come before destroy, so no page is still loading when the
        // view is released.
        mWebView.loadUrl("about:blank", WebViewUtil.getExtraHeaders());
        mWebView.stopLoading();
        mWebView.destroy();
        // Nulling the field lets preloadNewsUrl and loadNewsUrl build a fresh WebView on their
        // next call.
        mWebView = null;
    }

    public static void preloadNews(NewsModel news) {
        // Nothing is preloaded until AdPlaybackChecker reports the player as prepared.
        if (!AdPlaybackChecker.isPlayerPrepared()) {
            return;
        }

        PlaybackManager.getInstance().preload(news, true, false);
    }

    private void getVideoSuccess(List<NewsModel> newsModel) {
        PreloadCache.getInstance().putNews("preload", newsModel);
    }

    private void initLoadedUrl() {
        mLoadedUrl = new HashSet<String>();
        long lastCreateTime = SharedPrefsUtils.getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
            "web_preload_manager", LAST_CREATE_TIME, 0L);
        // On first run the stored time defaults to 0L, which this check compares against one day.
        boolean isMoreThanOneDay = ActivityHelper.isMoreThanOneDay(lastCreateTime);
        // When the check holds, the stored URL list is erased, the time is reset to now and the
        // set starts empty; otherwise the saved list is read back.
        if (isMoreThanOneDay) {
            LogUtil.i(TAG, "clearCache, no more than 24 hours, do not clear cache");
            SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "web_preload_manager", PRELOAD_NEWS_URL, "");
            SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "web_preload_manager", LAST_CREATE_TIME, System.currentTimeMillis());
            return;
        }

        String loadedUrls =
            PreferenceStore.getString("web_preload_manager", PRELOAD_NEWS_URL, "");
        if (loadedUrls == null || loadedUrls.isEmpty()) {
            LogUtil.i(TAG, "initLoadedUrl, loadedUrls is null");
            return;
        }

        // A stored "a;b" yields {"a","b"}, so those URLs are filtered out of later preLoadNews
        // lists.
        String[] urls = loadedUrls.split(URL_SEPARATOR);
        mLoadedUrl.addAll(Arrays.asList(urls));
        LogPrinter.appendAndLog(new StringBuilder().append("initLoadedUrl, urls:"), Arrays.toString(urls), TAG);
    }

    /**
     * Reads the two flags separately, so one start intent can ask for the comment page, the video
     * preload, both, or neither.
     */
    private void preload(Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "getIntentArgument intent is null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtil.w(TAG, "getIntentArgument bundle is null");
            return;
        }

        if (bundle.getBoolean("preload_url", false)) {
            preloadNewsUrl(bundle.getString("comment_url"));
            // The preload flag in MessageCleaner is turned off after the comment page load has
            // been started.
            MessageCleaner.setNeedPreload(false);
        }

        if (bundle.getBoolean("preload", false)) {
            preloadShortVideo(bundle);
            preloadVideoPlayer(bundle);
        }
    }

    /**
     * The comment page is loaded into the shared preload WebView, creating it if needed, and is
     * not added to mLoadedUrl.
     */
    private void preloadNewsUrl(String url) {
        LogFormatter2.logInfo("preloadNewsUrl url: ", url, TAG);
        if (mWebView == null) {
            createWebView();
        }

        mWebView.loadUrl(url, WebViewUtil.getExtraHeaders());
    }

    private void preloadShortVideo(Bundle bundle) {
        // Marks the cache as preloading before the request, which later fills it through
        // mReturnDataHandle.onDone.
        PreloadCache.getInstance().setPreloading(true);
        String newsId = bundle.getString("new_id");
        String cpId = bundle.getString("cp_id");
        String pageTabKey = bundle.getString("page_tab");
        ReportArgBean reportArg = new ReportArgBean();
        reportArg.setTabKey(pageTabKey);
        // The page report is sent with only the tab key set; the news id, CP id, target, flow id
        // and cached count are added afterwards for the card request.
        ReportManager.getPageReporter().report("2", reportArg);
        VideoReportSession.getInstance().start();
        reportArg.setNewsId(newsId);
        reportArg.setCpId(cpId);
        reportArg.setTarget(TargetManager.Target.TARGET_SHORT_VIDEO);
        reportArg.setFlowId("1605");
        reportArg.setCachedCount(0);

        CloudCardRequestParams params = new CloudCardRequestParams();
        params.setIsDeepLink(false);
        params.setIsAdShift("1");
        params.setPageKey("47");
        params.setSourcePageKey(bundle.getString("page_key"));
        // The style carries the current refresh count and ad styles "0" and "1".
        CardListParams.Style style = new CardListParams.Style(RefreshTimes.getCount());
        style.addAdStyle("0");
        style.addAdStyle("1");
        params.setStyle(style);
        NewsContentLoader.loadCards(mReturnDataHandle, reportArg, params);
        // adCpId is computed from ComplainHelper only to be logged here.
        String adCpId = ComplainHelper.isAdCpSwitched() ? "2" : "1";
        LogFormatter2.logInfo("preloadShortVideo adCpId ", adCpId, TAG);
    }

    /**
     * Copies the bundle's news fields into a NewsModel and hands it to a pool thread; missing keys
     * give null strings or 0 for the int fields.
     */
    private void preloadVideoPlayer(Bundle bundle) {
        String cpId = bundle.getString("cp_id");
        NewsModel newsModel = new NewsModel();
        final String newsId = bundle.getString("new_id");
        newsModel.setNewsUrl(bundle.getString("url"));
        newsModel.setCpName(bundle.getString("cp_name"));
        newsModel.setNewsId(newsId);
        newsModel.setNewsTitle(bundle.getString("title"));
        newsModel.setPic1(bundle.getString("imageUrl"));
        newsModel.setCpId(cpId);
        newsModel.setNewsDigest(bundle.getString("news_digest"));
        newsModel.setNewsType(bundle.getInt("news_type", 0));
        newsModel.setSource(bundle.getString("news_source"));
        newsModel.setVideoUrl(bundle.getString("news_video_url"));
        newsModel.setData3(bundle.getString("data3"));
        newsModel.setChannelId(bundle.getString("channelId"));
        newsModel.setType(bundle.getInt("news_card_type", 0));
        newsModel.setSource(bundle.getString("news_source"));
        newsModel.setTemplate(bundle.getInt("news_template", 0));
        newsModel.setCurrentDuration(0);
        newsModel.setStrategyId(bundle.getString("strategy_id"));
        newsModel.setRequestId(bundle.getString("request_id"));
        newsModel.setUnlikeReason(bundle.getString("unlikeReason"));
        newsModel.setComplainReason(bundle.getString("complainReason"));
        newsModel.setUrlExpire(bundle.getInt("url_expire", 0));
        newsModel.setCommentUrl(bundle.getString("comment_url"));
        ActivityHelper.setFilterWords(newsModel, bundle.getString("filter_words"));
        // The model is final, so the lambda captures it, and preloadNews runs off the calling
        // thread.
        ThreadPoolManager.getInstance().submitRunnable(() -> WebManagerService.preloadNews(newsModel));
    }

    private void loadNewsUrl(int index) {
        // Any index outside the list ends the preload run: with an empty list, index 0 already
        // destroys the WebView.
        if (index >= mNewsUrls.size() || index < 0) {
            LogUtil.i(TAG, "load task is complete. Destroy the WebView");
            destroyWebview();
            return;
        }

        String url = mNewsUrls.get(index);
        if (mWebView == null) {
            createWebView();
        }

        mWebView.loadUrl(url, WebViewUtil.getExtraHeaders());
    }

    private void preLoadUrl(int index) {
        // Always posts to the UI thread, both from the binder call and from onPageFinished, so
        // WebView calls stay on that thread.
        ViewUtils.runOnUiThread(() -> WebManagerService.this.loadNewsUrl(index));
    }

    /**
     * A URL repeated within the list is also removed after its first copy. With list ["a","b","a"]
     * and set {"b"}, the result is ["a"] and the set becomes {"a","b"}.
     */
    private void removeDuplicateUrl() {
        if (mNewsUrls.isEmpty()) {
            return;
        }
        // Drops URLs already loaded and records the new ones as loaded
        mNewsUrls.removeIf(url -> markUrlLoaded(url));
    }

    private void saveLoadedUrl() {
        // An empty set returns early without writing, so the value already stored in preferences
        // is kept.
        if (mLoadedUrl.isEmpty()) {
            LogUtil.i(TAG, "saveLoadedUrl, mLoadedUrl is empty");
            return;
        }
        StringBuilder urlBuilder = new StringBuilder();
        // HashSet order is unspecified, so the stored string's order may differ between runs; only
        // membership matters to initLoadedUrl.
        Iterator iterator = mLoadedUrl.iterator();
        while (iterator.hasNext()) {
            String loadedUrl = (String) iterator.next();
            urlBuilder.append(loadedUrl);
            urlBuilder.append(";");
        }

        if (urlBuilder.length() > 0) {
            // Drops the trailing separator: {"a","b"} becomes "a;b;" and then "a;b".
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }

        String urls = urlBuilder.toString();
        LogUtil.i(TAG, "saveLoadedUrl, loadedUrls:" + urls);
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
            "web_preload_manager", PRELOAD_NEWS_URL, urls);
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "bind service");
        return mBinder;
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "onCreate");
        super.onCreate();
        try {
            // Sets the WebView data directory suffix before this service creates any WebView; an
            // IllegalStateException from the wrapped call is logged and creation continues.
            SettingsUtil.webViewSetDatairectorySuffix(2);
        } catch (IllegalStateException exp) {
            LogUtil.e(TAG, "IllegalStateException e = " + exp.getMessage());
        }

        initLoadedUrl();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        // Cache clearing, which also saves the URL set, runs before destroyWebview, because it may
        // create a WebView that destroyWebview then releases.
        clearCache();
        destroyWebview();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand");
        // Handled synchronously on each start command; the return value is whatever the base
        // Service gives.
        preload(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "onUnbind");
        // Unbinding does the same teardown as onDestroy and also releases the ConfigurationManager
        // instance.
        clearCache();
        destroyWebview();
        ConfigurationManager.getInstance().release();
        return super.onUnbind(intent);
    }

}
