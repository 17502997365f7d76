package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.ui.WebviewActivity;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * State that the content service's screens share while they run.
 */
public final class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    private static volatile boolean sTouching;

    private static volatile boolean sMobileNetworkFirstIn;

    private static volatile boolean sNeedRefresh;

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
     * Opens a news of a list (its channel, its place in the list and the page it is opened from
     * are logged). The news detail pages of the news engine are not in this build, so the news
     * opens at its address in the content service's web page.
     */
    public static void openNewsDetail(Context context, String channelId, NewsModel news, int index, String source) {
        if (context == null || news == null || TextUtils.isEmpty(news.getNewsUrl())) {
            LogUtil.w("ActivityHelper", "openNewsDetail, no news to open");
            return;
        }
        LogUtil.i("ActivityHelper", "openNewsDetail channel " + channelId + ", index " + index + ", from " + source);
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", news.getNewsUrl());
        intent.putExtra("cp_name", news.getCpName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
}
