package com.huawei.intelligent.component.library.api;

/**
 * FA页面加载数据回调
 */
public interface LoadDataListener {

    /**
     * 加载数据成功
     */
    void onLoadSuccess();

    /**
     * 数据加载失败
     * @param errorCode 错误码
     */
    void onLoadFailed(int errorCode);
}
