/*
 * Provides a web view for a news detail page whose touch handling and scroll range depend on its
 * direct parent when that parent is a NestscrollCollapseWeb. Both overrides look the parent up on
 * every call through getNestscrollCollapseWeb, so nothing is cached and a change of parent takes
 * effect at once. Without such a parent, isTouchEnabled reports false and the scroll range is
 * judged from the page alone.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableWebView;

/**
 * NewsV2详情页的WebView, 根据父布局NestscrollCollapseWeb的状态判断是否可滚动
 */
public class NewsV2WebView extends NestScrollableWebView {
    public NewsV2WebView(Context context) {
        this(context, null);
    }

    public NewsV2WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsV2WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTouchEnabled() {
        // Touch is reported as enabled only when the parent exists and says it can still scroll
        // down.
        NestscrollCollapseWeb scrollCollapseWeb = getNestscrollCollapseWeb();

        return scrollCollapseWeb != null && scrollCollapseWeb.canScrollDown();
    }

    @Override
    public boolean hasScrollRange() {
        // WebView的Content的实际高度
        int webViewContentHeight = getWebViewContentHeight();
        // Example: content 2000 px in an 800 px view gives a difference of 1200, so at scrollY
        // 1000 range remains and at 1200 it does not.
        int webViewHeightDiff = webViewContentHeight - getHeight();

        /*
         * 内容高度不超过WebView高度时, 无需滚动
         */
        if (webViewHeightDiff <= 0) {
            return false;
        }

        NestscrollCollapseWeb scrollCollapseWeb = getNestscrollCollapseWeb();
        // A missing parent falls through to the expanded rule below.
        if (scrollCollapseWeb != null && scrollCollapseWeb.isCollapse()) { // 收缩状态
            return scrollCollapseWeb.canScrollDown();
        } else { // 展开状态
            return getScrollY() < webViewHeightDiff;
        }
    }

    /**
     * 获得NewsV2的NestscrollCollapseWeb
     *
     * @return NestscrollCollapseWeb
     */
    public NestscrollCollapseWeb getNestscrollCollapseWeb() {
        ViewParent parent = getParent();
        if (parent instanceof NestscrollCollapseWeb) {
            return (NestscrollCollapseWeb) parent;
        }
        return null;
    }
}
