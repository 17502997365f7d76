/*
 * Lines up the news page's floating views with the page. The two tip methods give a tip an end
 * margin, so that its end sits under its anchor icon's end. The refresh button, the refresh-finish
 * text and the no-network bar take the host's safe side margin from ScreenPaddingUtils on both
 * sides. A view whose layout params hold no margins is left as it is.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

/**
 * Places the news page's floating views (the guide tips under their title icons, the refresh
 * button, the refresh-finish text, the no-network bar) inside the page's side margins.
 */
public final class NewsLayoutHelper {
    private NewsLayoutHelper() {
    }

    /**
     * The slide-to-top guide ends under its icon.
     */
    public static void layoutSlideTopGuide(TargetManager.Target target, View tips, View anchor) {
        alignEndTo(tips, anchor);
    }

    /**
     * The feed-source tips end under the source icon.
     */
    public static void layoutFeedSourceTips(TargetManager.Target target, View tips, View anchor) {
        alignEndTo(tips, anchor);
    }

    public static void layoutRefreshButton(Context context, View refreshButton) {
        setSideMargins(refreshButton, ScreenPaddingUtils.getScreenPadding());
    }

    public static void layoutRefreshFinishText(View refreshFinishText) {
        setSideMargins(refreshFinishText, ScreenPaddingUtils.getScreenPadding());
    }

    public static void layoutNetStatusView(View netStatusView) {
        setSideMargins(netStatusView, ScreenPaddingUtils.getScreenPadding());
    }

    private static void alignEndTo(View view, View anchor) {
        if (view == null || anchor == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        View root = anchor.getRootView();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The space from the anchor's end to the window's right edge. For example, a root 1080
        // wide and an anchor at x 900, 60 wide, give 120. An anchor reaching past the edge gives
        // 0, not a negative margin.
        int endMargin = Math.max(root.getWidth() - location[0] - anchor.getWidth(), 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginEnd(endMargin);
        // Setting the params again makes the view lay out anew with the changed margin.
        view.setLayoutParams(params);
    }

    /**
     * The padding is read at call time, so a later safe margin only applies once the caller lays
     * these views out again.
     */
    private static void setSideMargins(View view, int margin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        view.setLayoutParams(params);
    }
}
