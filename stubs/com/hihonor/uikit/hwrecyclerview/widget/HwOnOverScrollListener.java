/*
 * Stand-in for HwOnOverScrollListener of Honor's UI kit (com.hihonor.uikit): told when a
 * HwRecyclerView is pulled past its end, by how much, and when it is let go.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

public abstract class HwOnOverScrollListener {
    public abstract void onOverScrolled(float overScrollValue);

    public abstract void onOverScrollStart();

    public abstract void onOverScrollEnd();
}
