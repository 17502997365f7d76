package com.huawei.intelligent.component.contentservice;

/**
 * Told when a screen's shared-element transition has ended.
 */
public interface TransitionCallback {
    void onTransitionEnd();
}
