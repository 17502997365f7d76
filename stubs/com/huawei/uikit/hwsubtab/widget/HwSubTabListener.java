/*
 * Stand-in for HwSubTabListener of Huawei's UI kit (com.huawei.uikit): told when a sub tab is
 * selected, unselected or selected again. No fragment transaction is opened for it (null).
 */
package com.huawei.uikit.hwsubtab.widget;

import androidx.fragment.app.FragmentTransaction;

public interface HwSubTabListener {
    void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft);

    void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft);

    void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft);
}
