/*
 * Stand-in for HwLinkageViewInfoCallBack of Honor's UI kit (com.hihonor.uikit): tells a
 * pull-to-refresh layout whether a view is linked to its pull, and that view's state.
 */
package com.hihonor.uikit.hwswiperefreshlayout.widget;

public interface HwLinkageViewInfoCallBack {
    boolean hasLinkageView();

    int getLinkageViewState();
}
