package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.NewsItemAction;

/**
 * Margins and paddings of the content service's screens.
 */
public final class ScreenPaddingUtils {
    private static volatile int headState;

    private static volatile boolean isFloatWindowOpen;

    private static volatile Toast wifiToast;

    private ScreenPaddingUtils() {
    }

    /**
     * The news FM's last headset state (0: it reads no news), kept for the pages that open later.
     */
    public static void saveHeadState(int state) {
        headState = state;
    }

    public static int getHeadState() {
        return headState;
    }

    /**
     * Whether the news FM's float window is open.
     */
    public static void setFloatWindowOpen(boolean isOpen) {
        isFloatWindowOpen = isOpen;
    }

    /**
     * The toast that told the user a video stops on mobile data: it is shown once while it is
     * kept here.
     */
    public static Toast getWifiToast() {
        return wifiToast;
    }

    public static void setWifiToast(Toast toast) {
        wifiToast = toast;
    }

    /**
     * The news that a feedback is about: its id, its content provider and the provider's channel
     * (a logo has no place in the news' feedback and is left out).
     */
    public static NewsModel buildFeedbackParams(String newsId, String cpId, String logoInfo, String cpChannelId) {
        NewsModel model = new NewsModel();
        model.setNewsId(newsId);
        model.setCpId(cpId);
        model.setCpChannelId(cpChannelId);
        return model;
    }

    /**
     * Queues a feedback (its action code and content, such as {"duration":1200,"pos":3}) to go
     * with the next news request, as the news feedback receiver does.
     */
    public static void sendFeedback(NewsModel model, String action, String content) {
        ActivityHelper.getInstance().addAction(new NewsItemAction(action, content, model));
    }

    /**
     * Keeps the view the given distance above the bottom of its parent; a missing view or one
     * without margins is left as it is.
     */
    public static void applyBottomMargin(View view, Context context, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    private static volatile int screenPadding;

    private static volatile int uiStyle;

    private static volatile boolean isStatusBarHidden;

    private static volatile boolean isNewsContentShowing;

    private static volatile boolean isNewsEnabled = true;

    private static volatile boolean isInterestNewsEnabled = true;

    /**
     * The host's safe side margin (px) of the news page, on each side.
     */
    public static int getScreenPadding() {
        return screenPadding;
    }

    public static void setScreenPadding(int padding) {
        screenPadding = Math.max(padding, 0);
    }

    /**
     * The width that the side margins take together (px): the screen less this is the content's width.
     */
    public static int getBgMargin() {
        return screenPadding * 2;
    }

    /**
     * The pager's side padding while it pans: the side margin when the page pans inside it, else none.
     */
    public static int getPanningParam(boolean isPanning) {
        return isPanning ? screenPadding : 0;
    }

    public static int getUiStyle() {
        return uiStyle;
    }

    public static void setUiStyle(int style) {
        uiStyle = style;
    }

    public static boolean isStatusBarHidden() {
        return isStatusBarHidden;
    }

    /**
     * Whether the news content shows on the screen (its top is above the screen's bottom).
     */
    public static void setNewsContentShowing(boolean showing) {
        isNewsContentShowing = showing;
    }

    /**
     * Reads the news switch again after the user changed it.
     */
    public static void updateNewsSetting() {
        isNewsEnabled = com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager.getInstance()
                .getSwitchByType("news");
    }

    /**
     * Reads the interest-news switch again after the user changed it.
     */
    public static void updateInterestNewsSetting() {
        isInterestNewsEnabled = com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager
                .getInstance().getSwitchByType("interestNews");
    }
}
