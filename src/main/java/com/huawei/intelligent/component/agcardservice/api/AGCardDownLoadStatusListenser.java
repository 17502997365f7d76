package com.huawei.intelligent.component.agcardservice.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 下载状态监听
 *
 */
@Keep
public interface AGCardDownLoadStatusListenser {
    /**
     * 信息更新
     *
     * @param appInfos 应用信息列表
     */
    void onDataChanged(List<AGCardAppInfo> appInfos);

    /**
     * onStatusChanged
     */
    void onStatusChanged(String pkgName, int status, int progress, int appStatusType);
}
