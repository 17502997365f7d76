package com.huawei.intelligent.component.contentservice;

/**
 * A page of the news detail that lays its side margins out again when the page's margins change.
 */
public interface MarginAwareFragment {
    void updateMargin();
}
