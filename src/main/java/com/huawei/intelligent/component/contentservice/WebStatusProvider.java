package com.huawei.intelligent.component.contentservice;

/**
 * What the news detail page around a scrollable web container allows: the picture view, and
 * sliding on to the next or back to the previous news.
 */
public interface WebStatusProvider {
    boolean isEnablePicsView();

    boolean isCanSlipToNext();

    boolean isCanSlipToLast();
}
