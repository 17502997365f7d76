package com.huawei.intelligent.component.contentservice;

/**
 * Told by a news list's H5 page (NewsMainH5View, NewsMainH5NewView) how its load goes, so that
 * the holder shows or hides its loading view.
 */
public interface H5ViewCallback {
    /**
     * The page loads again: the loading view shows.
     */
    void showLoading();

    /**
     * The page shows, or its error view does: the loading view goes.
     */
    void hideLoading();

    /**
     * The load ended: finished, failed or timed out.
     */
    void onPageLoadEnd();

    /**
     * The page's web view started loading a page.
     */
    void onWebViewEvent();
}
