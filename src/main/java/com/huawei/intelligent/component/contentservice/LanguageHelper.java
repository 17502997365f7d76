package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The news page's tabs (their styles: the cloud's, kept in the preferences, else the local
 * default ones; their kinds; their refresh and leave times), and the news pages' addresses that
 * redirect: a news address that names the channel it came from in
 * its "redirectChannel" parameter lands at another address, which the page rebuilds with the
 * same channel so that the news keeps it.
 */
public final class LanguageHelper {
    private static final String REDIRECT_CHANNEL = "redirectChannel";

    private static final String LANGUAGE = "language";

    private LanguageHelper() {
    }

    public static boolean isRedirectUrl(String url) {
        return !TextUtils.isEmpty(getRedirectChannel(url));
    }

    /**
     * The channel that a redirecting address names, or null.
     */
    public static String getRedirectChannel(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter(REDIRECT_CHANNEL) : null;
    }

    /**
     * The address landed at, naming the channel (unchanged when it names one already, or has no
     * channel to name).
     */
    public static String buildRedirectUrl(String url, String channel) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(channel) || isRedirectUrl(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(REDIRECT_CHANNEL, channel).build().toString();
    }

    /**
     * The language that an address names in its "language" parameter (a name of this build's),
     * "" when it names none.
     */
    public static String toLanguage(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String language = Uri.parse(url).getQueryParameter(LANGUAGE);
            return language == null ? "" : language;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    /**
     * The address naming the language, so that a page opened from another keeps its language
     * (unchanged without a language, or when it names one already).
     */
    public static String appendLanguage(String url, String language) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(language) || !TextUtils.isEmpty(toLanguage(url))) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(LANGUAGE, language).build().toString();
    }

    /**
     * Whether the news tabs change by a side swipe in the current language: not in a language
     * written right to left, whose tab bar does not mirror the pager.
     */
    public static boolean isSwipeSupported() {
        return !LanguageUtil.isRtl();
    }

    private static final String SP_NEWS_TAB = "sp_news_tab";

    private static final String KEY_TAB_STYLES = "tab_styles";

    private static final String TAB_TYPE_NATIVE = "native";

    private static final String TAB_TYPE_CLOUD = "cloud";

    /**
     * The local tabs, when the cloud gave none: the featured news (selected) and the hot list.
     */
    private static final String DEFAULT_TAB_STYLES = "["
            + "{\"order\":0,\"tabKey\":\"CONCENTRATION\",\"tabType\":\"native\",\"isDefault\":1,"
            + "\"tabNameList\":[{\"lang\":\"zh_CN\",\"text\":\"\u7cbe\u9009\"},{\"lang\":\"en_US\",\"text\":\"For you\"}]},"
            + "{\"order\":1,\"tabKey\":\"HOTNEWS\",\"tabType\":\"native\",\"isDefault\":0,"
            + "\"tabNameList\":[{\"lang\":\"zh_CN\",\"text\":\"\u70ed\u70b9\"},{\"lang\":\"en_US\",\"text\":\"Trending\"}]}]";

    private static Context appContext() {
        return HiBoardAppUtils.getInstance().getAppContext();
    }

    /**
     * The tabs to show, in their order: the cloud's last ones, else the default ones (a new list
     * that the caller may change).
     */
    public static List<NewsTabStyle> getTabStyles() {
        String cloudStyles = SharedPrefsUtils
                .getStringPreference(appContext(), SP_NEWS_TAB, KEY_TAB_STYLES, "");
        List<NewsTabStyle> styles =
                parseTabStyles(cloudStyles);
        return styles.isEmpty() ? getDefaultTabStyles() : styles;
    }

    public static List<NewsTabStyle> getDefaultTabStyles() {
        return parseTabStyles(DEFAULT_TAB_STYLES);
    }

    /**
     * Tab styles from their JSON array, by their order; none for text that is no such array.
     */
    static List<NewsTabStyle> parseTabStyles(String json) {
        List<NewsTabStyle> styles =
                new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return styles;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++) {
                NewsTabStyle style =
                        new NewsTabStyle();
                style.jsonToModel(array.getJSONObject(index));
                styles.add(style);
            }
        } catch (JSONException e) {
            styles.clear();
        }
        styles.sort(Comparator.comparingInt(
                NewsTabStyle::getOrder));
        return styles;
    }

    /**
     * Asks the cloud for the tabs; the answer's tabs are kept and handed on (as a list of styles),
     * else the handle gets the failure.
     */
    public static void requestCloudTabs(
            com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnDataHandle handle) {
        NewsContentLoader.requestNewsTabs("news", new ReturnDataHandle() {
            @Override
            public void onDone(Object body) {
                String datas = null;
                try {
                    datas = new JSONObject(String.valueOf(body)).optJSONArray(NewsContentLoader.KEY_DATAS).toString();
                } catch (JSONException | NullPointerException e) {
                    datas = null;
                }
                List<NewsTabStyle> styles =
                        parseTabStyles(datas);
                if (styles.isEmpty()) {
                    handle.onFailure(-1);
                    return;
                }
                SharedPrefsUtils
                        .setStringPreference(appContext(), SP_NEWS_TAB, KEY_TAB_STYLES, datas);
                handle.onDone(styles);
            }

            @Override
            public void onFailure(int code) {
                handle.onFailure(code);
            }
        });
    }

    /**
     * Asks the cloud for the tabs again; the answer is kept for the page's next tabs.
     */
    public static void refreshNewsTabs() {
        requestCloudTabs(new com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnDataHandle() {
            @Override
            public <T> void onDone(List<T> styles) {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    /**
     * Hands the tabs known now to the handle (as a cloud answer would).
     */
    public static void dispatchCloudTabCallBack(
            com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnDataHandle handle) {
        if (handle != null) {
            handle.onDone(getTabStyles());
        }
    }

    public static boolean isCloudTab(String tabType) {
        return TAB_TYPE_CLOUD.equals(tabType);
    }

    /**
     * A tab that the list shows itself (not a page that opens elsewhere).
     */
    public static boolean isLocalTab(String tabType, String tabKey, String url) {
        return TAB_TYPE_NATIVE.equals(tabType) || "h5".equals(tabType) || "h5new".equals(tabType);
    }

    public static boolean isNativeTab(String tabKey, String tabType, String flowId) {
        return TAB_TYPE_NATIVE.equals(tabType) && !"HOTNEWS".equals(tabKey);
    }

    /**
     * A tab that only links to its page (its address).
     */
    public static boolean isUrlTab(String tabType, String tabKey) {
        return "url".equals(tabType);
    }

    /**
     * A tab that a module gives (the module named, such as "H5").
     */
    public static boolean isModuleTab(String module) {
        return !TextUtils.isEmpty(module);
    }

    /**
     * The tab's id in the reports: its key, type and flow.
     */
    public static String buildTabId(String tabKey, String tabType, String flowId) {
        return TextUtils.isEmpty(flowId) ? tabKey + "_" + tabType : tabKey + "_" + tabType + "_" + flowId;
    }

    /**
     * Whether a link's channel names another tab than this one (its type and flow).
     */
    public static boolean isDifferentTab(String channel, String tabType, String flowId) {
        return TextUtils.isEmpty(channel) || !(channel.equals(flowId) || channel.equals(tabType));
    }

    public static long getLastRefreshTime(String tabKey) {
        return SharedPrefsUtils
                .getLongPreference(appContext(), SP_NEWS_TAB, "refresh_time_" + tabKey, 0L);
    }

    /**
     * When the tab was left (its page paused), 0 when never.
     */
    public static long getBackgroundTime(String tabKey) {
        return SharedPrefsUtils
                .getLongPreference(appContext(), SP_NEWS_TAB, "leave_time_" + tabKey, 0L);
    }

    public static void saveLeaveTime(String tabKey) {
        SharedPrefsUtils
                .setLongPreference(appContext(), SP_NEWS_TAB, "leave_time_" + tabKey, System.currentTimeMillis());
    }
}
