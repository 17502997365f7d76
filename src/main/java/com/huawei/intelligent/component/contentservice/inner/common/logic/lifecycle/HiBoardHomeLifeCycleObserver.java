package com.huawei.intelligent.component.contentservice.inner.common.logic.lifecycle;

import androidx.annotation.Keep;

/**
 * 负责Pager的可见与不可见逻辑，例如Pager滑出滑入时的相关逻辑处理
 */
@Keep
public interface HiBoardHomeLifeCycleObserver extends HiBoardLifeCycleObserver {
    /**
     * Pager组件初始化时通知，具体的初始化逻辑由实现类实现
     */
    void onInit();

    /**
     * Pager滑出时通知，具体的滑出通知逻辑由实现类实现
     */
    void onSlideOut();

    /**
     * Pager滑入时通知，具体的滑入通知逻辑由实现类实现
     */
    void onSlideIn(boolean isSlideIntentScene);
}
