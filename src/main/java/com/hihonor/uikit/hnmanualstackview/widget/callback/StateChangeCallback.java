/*
 * Declares start and end callbacks for expanding and collapsing, each told whether the change
 * animates.
 */
package com.hihonor.uikit.hnmanualstackview.widget.callback;

/**
 * 手动叠加展开与收起状态切换的回调
 */
public interface StateChangeCallback {
    void expandStateStart(boolean isNeedAnimation);

    void expandStateEnd(boolean isNeedAnimation);

    void collapseStateStart(boolean isNeedAnimation);

    void collapseStateEnd(boolean isNeedAnimation);
}
