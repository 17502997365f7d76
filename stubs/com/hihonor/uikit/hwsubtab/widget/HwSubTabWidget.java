/*
 * Stand-in for HwSubTabWidget of Honor's UI kit (com.hihonor.uikit): the Huawei kit's stand-in,
 * with Honor's tab type and one listener for the whole row.
 */
package com.hihonor.uikit.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSubTabWidget extends com.huawei.uikit.hwsubtab.widget.HwSubTabWidget {
    private OnSubTabChangeListener listener;

    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(this, text);
    }

    @Override
    public HwSubTab getSubTabAt(int position) {
        return (HwSubTab) super.getSubTabAt(position);
    }

    @Override
    public HwSubTab getSelectedSubTab() {
        return (HwSubTab) super.getSelectedSubTab();
    }

    public void setOnSubTabChangeListener(OnSubTabChangeListener listener) {
        this.listener = listener;
    }

    /** No tab animation is played, so it has always ended. */
    public boolean isAnimationEnd() {
        return true;
    }

    @Override
    protected void dispatchSubTabEvent(int event, com.huawei.uikit.hwsubtab.widget.HwSubTab subTab) {
        if (listener == null || !(subTab instanceof HwSubTab)) {
            return;
        }
        HwSubTab tab = (HwSubTab) subTab;
        if (event == EVENT_SELECTED) {
            listener.onSubTabSelected(tab);
        } else if (event == EVENT_UNSELECTED) {
            listener.onSubTabUnselected(tab);
        } else {
            listener.onSubTabReselected(tab);
        }
    }

    public interface OnSubTabChangeListener {
        void onSubTabSelected(HwSubTab subTab);

        void onSubTabUnselected(HwSubTab subTab);

        void onSubTabReselected(HwSubTab subTab);
    }
}
