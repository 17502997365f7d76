/*
 * Stand-in for HwSubTab of Honor's UI kit (com.hihonor.uikit): one tab of the kit's
 * HwSubTabWidget; the same tab as the Huawei kit's stand-in.
 */
package com.hihonor.uikit.hwsubtab.widget;

public class HwSubTab extends com.huawei.uikit.hwsubtab.widget.HwSubTab {
    public HwSubTab(HwSubTabWidget widget, CharSequence text) {
        super(widget, text, null, null);
    }
}
