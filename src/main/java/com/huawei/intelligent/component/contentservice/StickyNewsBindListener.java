package com.huawei.intelligent.component.contentservice;

/**
 * Told which range of the news list holds the sticky (pinned) items once they are bound.
 */
public interface StickyNewsBindListener {
    void onStickyBind(int start, int end);
}
