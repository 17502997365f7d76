package com.huawei.intelligent.component.contentservice;

/**
 * A presenter that a news view is handed (setPresenter) and starts.
 */
public interface BasePresenter {
    void start();
}
