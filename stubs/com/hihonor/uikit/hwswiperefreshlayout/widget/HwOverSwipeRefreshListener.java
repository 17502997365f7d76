/*
 * Stand-in for HwOverSwipeRefreshListener of Honor's UI kit (com.hihonor.uikit): told how far a
 * pull-to-refresh layout is pulled past its top while a linked view follows it.
 */
package com.hihonor.uikit.hwswiperefreshlayout.widget;

public interface HwOverSwipeRefreshListener {
    void onTopOverSwipeRefresh(int offset);
}
