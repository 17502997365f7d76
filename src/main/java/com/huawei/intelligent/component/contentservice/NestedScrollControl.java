package com.huawei.intelligent.component.contentservice;

/**
 * A scrolling container whose own scrolling a nested web view turns on and off.
 */
public interface NestedScrollControl {
    void setScrollEnable(boolean enable);
}
