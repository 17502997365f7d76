/*
 * Stand-in for HwLinkedViewCallBack of Honor's UI kit (com.hihonor.uikit): a view linked to a
 * HwRecyclerView's scroll, with its state and height.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

public abstract class HwLinkedViewCallBack {
    public abstract int linkedViewState();

    public abstract int linkedViewHeight();
}
