package com.huawei.intelligent.component.contentservice;

/**
 * Page events of the small-video player's paging layout manager.
 */
public interface PageScrollListener {
    /**
     * A page's view left the list.
     *
     * @param isNext   whether the list moved on to the next page
     * @param position the released page's adapter position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * Scrolling settled on one page.
     *
     * @param position the page's adapter position
     * @param isLast   whether it is the last page
     */
    void onScrolled(int position, boolean isLast);

    /**
     * The first page was attached to an empty list.
     */
    void onPageSelected();
}
