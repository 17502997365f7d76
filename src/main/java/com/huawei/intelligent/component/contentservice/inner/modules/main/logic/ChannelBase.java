/*
 * Abstract channel that subclasses drive through subscribe, refresh, start, cancel and stop hooks;
 * the base itself only keeps an integer id and the most recent request handle, as public mutable
 * fields that are also reachable through getters and setters.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.HiboardRequestHandle;

@Keep
public abstract class ChannelBase {
    public int mId ;
    /**
     * Null until setLastHandle is called; this class never clears it.
     */
    public HiboardRequestHandle mLastHandle;

    /**
     * 执行subscribe逻辑
     *
     * @param isUgc 是否需要同步ugc
     */
    public abstract void onSubscribe(boolean isUgc);

    /**
     * 订阅成功后的刷新处理 --首次刷新
     *
     * @param mIsForceRequest 是否强制刷新
     */
    public abstract void refresh(final boolean mIsForceRequest);


    /**
     * 订阅成功后的刷新处理
     */
    public abstract void refresh(ReportArgBean reportArgBean);

    /**
     * 启动当前channel
     */
    public abstract void startChannel();

    /**
     * 执行channel相应的取消订阅逻辑
     */
    public abstract void onCancel();

    /**
     * 停止当前channel
     */
    public abstract void stopChannel();

    /**
     * 返回id
     *
     * @return id
     */
    public int getId() {
        return mId;
    }

    /**
     * 设置id
     */
    public void setId(final int poiId) {
        this.mId = poiId;
    }

    /**
     * Overwrites any earlier handle, so a caller that needs the previous one must read
     * getLastHandle first.
     */
    public void setLastHandle(final HiboardRequestHandle handle) {
        this.mLastHandle = handle;
    }

    public HiboardRequestHandle getLastHandle() {
        return this.mLastHandle;
    }
}
