package com.huawei.intelligent.component.contentservice.inner.common.logic.lifecycle;

import androidx.annotation.Keep;

/**
 * hi-board生命周期相关的回调
 */
@Keep
public interface HiBoardLifeCycleObserver {
    /**
     * hi-board容器初始化时调用
     */
    void onAttach();

    /**
     * hi-board自己容器销毁时，调用。
     */
    void onDetach();

    /**
     * 在resume时，调用此函数，主要用于通知hi-board所有Pager处于onResume状态
     */
    void onResume();

    /**
     * 在pause时，调用此函数，主要用于通知hi-board所有Pager处于onPause状态
     */
    void onPause();

    /**
     * 在stop时，调用此函数，主要用于通知hi-board所有Pager处于onStop状态
     */
    void onStop();

    /**
     * 配置改变时，调用所有Pager的configuration change接口
     */
    void onConfigurationChange();
}
