package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.intelligent.component.R;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.logic.MainRefreshEvent;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.WebviewActivity;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.NewsItemAction;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State that the content service's screens share while they run.
 */
public final class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    private static volatile boolean sTouching;

    private static volatile boolean sMobileNetworkFirstIn;

    private static volatile boolean sNeedRefresh;

    /**
     * The user's actions on news items (such as the time a news was read) that go with the next
     * news request.
     */
    private final List<NewsItemAction> pendingActions = new CopyOnWriteArrayList<>();

    private ActivityHelper() {
    }

    /**
     * A file size (bytes) as the user reads it, such as "12 MB".
     */
    public static String formatSize(long size) {
        return Formatter.formatShortFileSize(HiBoardAppUtils.getInstance().getAppContext(), size);
    }

    /**
     * Whether the news feed is not in front (not resumed): its lists then report no item as
     * visible until it is.
     */
    public static boolean isDeferredMode() {
        return !NewsStatusManager.getInstance().isOnResume();
    }

    /**
     * The host of a page's address, or "" when it has none.
     */
    public static String getDomain(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * Whether a host is one of the white-listed pages' hosts ({@link WhiteListProvider}).
     */
    public static boolean isInWhiteDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        for (String page : WhiteListProvider.getWhiteList()) {
            if (domain.equalsIgnoreCase(getDomain(page))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The channel id that the news partners know this build by: it comes with the news channel's
     * cloud parameters, which do not reach this build ({@link ChannelConfig}), so there is none.
     */
    public static String getClid() {
        return "";
    }

    /**
     * Whether the user agreed to the current user agreement and privacy statement.
     */
    public static boolean isPrivacyAccepted() {
        return SettingsUtil.isUserProtocolDisplayState();
    }

    public void addAction(NewsItemAction action) {
        if (action != null) {
            pendingActions.add(action);
        }
    }

    /**
     * Asks the news feed to load again (the main page's refresh event).
     */
    public static void refreshNews() {
        EventBus.getDefault().post(new MainRefreshEvent(MainRefreshEvent.MAIN_REFRESH));
    }

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The id of this device that the player's data reports carry.
     */
    public String getDeviceId() {
        return Utils.getDeviceId();
    }

    /**
     * Whether the user was already told, since the content service started, that videos play over
     * mobile data.
     */
    public static boolean isMobileNetworkFirstIn() {
        return sMobileNetworkFirstIn;
    }

    public static void setMobileNetworkFirstIn(boolean isTold) {
        sMobileNetworkFirstIn = isTold;
    }

    /**
     * Whether the small videos are to be loaded again when the list nears its end.
     */
    public static boolean isNeedRefresh() {
        return sNeedRefresh;
    }

    public static void setNeedRefresh(boolean isNeedRefresh) {
        sNeedRefresh = isNeedRefresh;
    }

    /**
     * Marks whether the user's finger is on a scrolling news view (set on down, cleared on up or
     * cancel).
     */
    public static void setTouching(boolean isTouching) {
        sTouching = isTouching;
    }

    public static boolean isTouching() {
        return sTouching;
    }

    /**
     * A swipe-back screen's window is made translucent once its swipe layout is set up, so the
     * screen beneath shows while the content is dragged away.
     */
    public static void setupActivity(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }

    /**
     * Items of any CP that names itself may be complained of.
     */
    public static boolean isComplainSupported(String cpId) {
        return !TextUtils.isEmpty(cpId);
    }

    /**
     * The host of an address, such as "news.example.com" for "https://news.example.com/a"; "" when the
     * address is empty or names no host.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * Whether a video may take the big-image video layout (it plays in place in the list).
     */
    public static boolean isBigImgVideoSupported() {
        return true;
    }

    /**
     * The news FM's state: 0 while it is off, else the type of its float window.
     */
    public static int getNewsFmState() {
        return NewsFmEventPoster.getFloatType();
    }

    /**
     * Opens a news of a list in the content service's news page (open type 101: the news detail
     * with its read-news button, share menu, history and read-time report), with its channel and
     * its place in the list.
     */
    public static void openNewsDetail(Context context, String channelId, NewsModel news, int index, String source) {
        if (context == null || news == null || TextUtils.isEmpty(news.getNewsUrl())) {
            LogUtil.w("ActivityHelper", "openNewsDetail, no news to open");
            return;
        }
        LogUtil.i("ActivityHelper", "openNewsDetail channel " + channelId + ", index " + index + ", from " + source);
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("open_type", 101);
        intent.putExtra("url", news.getNewsUrl());
        intent.putExtra("cp_name", news.getCpName());
        intent.putExtra("title", news.getNewsTitle());
        intent.putExtra("new_id", news.getNewsId());
        intent.putExtra("imageUrl", news.getPic1());
        intent.putExtra("cp_id", news.getCpId());
        intent.putExtra("news_digest", news.getNewsDigest());
        intent.putExtra("news_type", news.getNewsType());
        intent.putExtra("news_item_pos", index);
        intent.putExtra("isChinaRegion", Utils.isChinaRegion());
        intent.putExtra("news_publish_time", news.getPublishTime());
        intent.putExtra("hasText", news.getHasText());
        intent.putExtra("channelId", channelId);
        intent.putExtra("news_card_type", news.getType());
        intent.putExtra("news_source", news.getSource());
        intent.putExtra("news_template", news.getTemplate());
        intent.putExtra("strategy_id", news.getStrategyId());
        intent.putExtra("request_id", news.getRequestId());
        intent.putExtra("page_key", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether the pages hide and show the bars with the immersive flags of Android 10 and later.
     */
    public static boolean useNewStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The error page's text: no network, or a page that could not be loaded.
     */
    public static void adjustNetErrorDesc(Context context, TextView descView) {
        if (descView == null) {
            return;
        }
        descView.setText(NetworkUtils.isNetworkAvailable(context)
                ? R.string.net_unable_get_content : R.string.no_network_retry);
    }

    /**
     * The error picture (the retry button) is 160 dp on large screens and 120 dp on others.
     */
    public static void adjustRetryButton(Context context, View retryButton) {
        if (retryButton == null || retryButton.getLayoutParams() == null) {
            return;
        }
        int sizeDp = ScreenUiUtils.isLargeSmallestWidth(context) ? 160 : 120;
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = retryButton.getLayoutParams();
        params.width = size;
        params.height = size;
        retryButton.setLayoutParams(params);
    }

    /**
     * Moves the error picture down by the offset that places it in the middle of the screen.
     */
    public static void setPicLayoutOffset(Context context, View picLayout, int offsetHeight) {
        if (picLayout == null || !(picLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) picLayout.getLayoutParams();
        params.topMargin = Math.max(0, offsetHeight);
        picLayout.setLayoutParams(params);
    }

    /**
     * Keeps a view (the error page's settings button) this far above the foot of its parent.
     */
    public static void setBottomMargin(View view, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    /**
     * An app bar icon keeps the colours of its own picture: no theme tint is laid over it.
     */
    public static void applyIconStyle(ImageView icon, Activity activity) {
        if (icon != null) {
            icon.setImageTintList(null);
        }
    }

    /**
     * The page draws under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The news content's own padding from the screen's edge (px).
     */
    public static int getContentPadding() {
        return OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_default_end);
    }

    /**
     * The news page's side margin (px): on a tablet or an unfolded foldable, and when asked for,
     * the wider margin of a large screen; else the content's padding.
     */
    public static int getSideMargin(boolean isLargeScreenMargin) {
        if (isLargeScreenMargin && DeviceManagerUtils.isTabletOrTahitiExpand()) {
            return OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_64_dp);
        }
        return getContentPadding();
    }

    /**
     * How much wider than the content's padding the page's side margin is (px): 0 on a phone.
     */
    public static int getExtraMargin(boolean isLargeScreenMargin) {
        return getSideMargin(isLargeScreenMargin) - getContentPadding();
    }

    /**
     * The options of the content service's picture loads: decoded without alpha (RGB 565), half the
     * memory of a full-colour bitmap, as pictures of news and ads have no transparency.
     */
    public static RequestOptions getImageOption() {
        return new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * The reasons that a user may give for not liking a news, from their JSON list.
     */
    public static void setFilterWords(NewsModel news, String filterWordsJson) {
        if (news == null || TextUtils.isEmpty(filterWordsJson)) {
            return;
        }
        news.setFilterWords(news.jsonToFilterWords(filterWordsJson));
    }

    /**
     * Whether a content provider's videos may not be shared: the news channel's cloud parameters
     * name such providers, and they do not reach this build ({@link ChannelConfig}), so none is.
     */
    public static boolean isShareDisabled(String cpId) {
        return false;
    }

    /**
     * Whether more than a day passed since the time (milliseconds), or the time lies ahead.
     */
    public static boolean isMoreThanOneDay(long time) {
        long elapsed = System.currentTimeMillis() - time;
        return elapsed < 0 || elapsed > 24L * 60 * 60 * 1000;
    }

    private static final String SP_NEWS_CP = "sp_news_cp";

    /**
     * Whether a day has passed since the time (a daily count starts again).
     */
    public static boolean isTimeExpired(long time) {
        return isMoreThanOneDay(time);
    }

    public static boolean isStatusBarHidden() {
        return ScreenPaddingUtils.isStatusBarHidden();
    }

    /**
     * The news list page's window: it draws under a transparent status bar.
     */
    public static void applyPageSettings(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /**
     * The news page's side margin (px), the wider one of a large screen included.
     */
    public static int getPageMargin() {
        return getSideMargin(true);
    }

    /**
     * The margin of a news item inside the list (px).
     */
    public static int getItemMargin() {
        return OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_8_dp);
    }

    /**
     * The margin of a card (the hot list's) inside the list (px).
     */
    public static int getCardMargin() {
        return OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_12_dp);
    }

    /**
     * A web tab's side padding on a large screen (px).
     */
    public static int getPadMargin() {
        return getSideMargin(true);
    }

    /**
     * A web tab's side padding (px).
     */
    public static int getHorizontalPadding() {
        return getContentPadding();
    }

    /**
     * Hands the page's side margin (px) to the callback.
     */
    public static void requestSideMargin(IntConsumer callback) {
        if (callback != null) {
            callback.accept(getSideMargin(true));
        }
    }

    /**
     * Opens a news of a list (in the news page) and marks it read; false when it has no page.
     */
    public static boolean openNews(Context context, String channelId, NewsModel news, int index, String source,
            String tabKey) {
        if (context == null || news == null || TextUtils.isEmpty(news.getNewsUrl())) {
            return false;
        }
        openNewsDetail(context, channelId, news, index, source);
        news.setReadFlag(1);
        news.setNewsHasRead(true);
        return true;
    }

    /**
     * Opens the page of a tab that links to one (a news of the tab's page).
     */
    public static void openNewsPage(Context context, String channelId, NewsModel news, int index, String source,
            String tabKey) {
        openNews(context, channelId, news, index, source, tabKey);
    }

    /**
     * Marks the news read in its tab's cache, so the list shows it read when it loads again.
     */
    public static void reportReadStatus(String action, NewsModel news, String info) {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null || news == null || TextUtils.isEmpty(news.getNewsId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("readFlag", 1);
        try {
            context.getContentResolver().update(InformationFlowProvider.CONTENT_URI_TAB_NEWS, values, "newsID = ?",
                    new String[] {news.getNewsId()});
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.e("ActivityHelper", "reportReadStatus failed: " + e.getMessage());
        }
    }

    /**
     * The items of a list that are not shown: those whose time ran out (expired ads).
     */
    public static List<NewsModel> getExcludedNews(List<NewsModel> newsModels) {
        List<NewsModel> excluded = new ArrayList<>();
        if (newsModels == null) {
            return excluded;
        }
        for (NewsModel news : newsModels) {
            if (news != null && news.isExpired()) {
                excluded.add(news);
            }
        }
        return excluded;
    }

    /**
     * How long a list's news stay fresh before it refreshes by itself (milliseconds): the channel's
     * "newsRefreshInterval" minutes, 30 when unset.
     */
    public static long getRefreshInterval() {
        return ChannelConfig.getInt("newsRefreshInterval", 30) * 60 * 1000L;
    }

    /**
     * Whether the lists refresh by themselves once their news are no longer fresh (on unless the
     * news switch for it is off).
     */
    public static boolean isAutoRefreshEnabled() {
        return com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager.getInstance()
                .getSwitchByType("autoRefresh");
    }

    /**
     * Whether the exposure of a list range is reported once only while the range stays the same.
     */
    public static boolean isRepeatExposureFiltered() {
        return true;
    }

    /**
     * Whether the news page is in the foreground (resumed).
     */
    public static boolean isPageForeground() {
        return NewsStatusManager.getInstance().isOnResume();
    }

    /**
     * The content provider of the news now shown (the channel's "cpId"), "" when none is named.
     */
    public static String getCpId() {
        String cpId = ChannelConfig.getString("cpId");
        return cpId == null ? "" : cpId;
    }

    /**
     * The tab that the news now shown came from (the last tab the user was on).
     */
    public static String getSubTab() {
        return DefaultTabHolder.getLastTabKey();
    }

    /**
     * The place of the ads in the list (the channel's "adPosition"), "" when none is named.
     */
    public static String getAdPosition() {
        String position = ChannelConfig.getString("adPosition");
        return position == null ? "" : position;
    }

    /**
     * The content provider's app that the news come from (the channel's "cpPackageName").
     */
    public static String getCpPackageName(Context context) {
        String packageName = ChannelConfig.getString("cpPackageName");
        return packageName == null ? "" : packageName;
    }

    public static void saveCpName(Context context, String cpName) {
        SharedPrefsUtils.setStringPreference(context, SP_NEWS_CP, "cp_name", cpName);
    }

    /**
     * The content provider that the user reads now (its name).
     */
    public static void setActiveCpUser(String cpName) {
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_CP,
                "active_cp_user", cpName);
    }

    /**
     * The content provider that the user last reached (its name).
     */
    public static void setActivityReachState(String cpName) {
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_CP,
                "reach_cp", cpName);
    }

    /**
     * The content provider's name when the news named none: the one saved last.
     */
    public static String getDefaultCpName() {
        return SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_CP,
                "cp_name", "");
    }

    /**
     * A tab of the news page was shown (its key, on the page).
     */
    public static void reportTabShow(String tabKey, String targetPage) {
        java.util.LinkedHashMap<String, String> params = new java.util.LinkedHashMap<>();
        params.put("tab", tabKey);
        params.put("page", targetPage);
        com.huawei.intelligent.component.library.ReportProxy.getInstance().reportCommonEvent("reportTabShow", params, 0);
    }
}
