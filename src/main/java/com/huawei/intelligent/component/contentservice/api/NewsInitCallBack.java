/*
 * Callback that ContentService.initView(NewsInitCallBack) passes to the news flow manager.
 */
package com.huawei.intelligent.component.contentservice.api;

public interface NewsInitCallBack {
    /**
     * SDK初始化完成回调
     *
     */
    void initFinish();
}
