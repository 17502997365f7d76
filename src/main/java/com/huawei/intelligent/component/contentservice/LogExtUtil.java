package com.huawei.intelligent.component.contentservice;

/**
 * Told of the news pager's vertical slip (NewsListViewPage.setTranslationY): the offset by which
 * the pager is pulled down, 0 when it is back in place.
 */
public interface LogExtUtil {
    void onSlip(float offset);
}
