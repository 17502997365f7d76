/*
 * Holds a left and a right margin in plain int fields, with hand-written getters and setters that
 * store and return the values unchanged, enforcing no unit or bounds.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model;

// 设置热搜
public class HotModelSettings {
    public static final String TAG = "MarginSettingsModel";

    public int marginLeft;

    public int marginRight;

    public int getLeft() {
        return marginLeft;
    }

    public int getRight() {
        return marginRight;
    }

    public void setLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
