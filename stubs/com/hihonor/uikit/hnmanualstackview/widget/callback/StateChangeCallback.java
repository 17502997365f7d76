/*
 * Stand-in for StateChangeCallback of Honor's UI kit (com.hihonor.uikit): told when a manual
 * stack view starts and ends folding up or spreading out.
 */
package com.hihonor.uikit.hnmanualstackview.widget.callback;

public interface StateChangeCallback {
    void expandStateStart(boolean isNeedAnimation);

    void expandStateEnd(boolean isNeedAnimation);

    void collapseStateStart(boolean isNeedAnimation);

    void collapseStateEnd(boolean isNeedAnimation);
}
