package com.huawei.intelligent.component.contentservice;

import android.view.View;

/**
 * The "no network" bar of the content pages: it takes the touches that land on it, so they don't
 * fall through to the list beneath.
 */
public final class NetStatusViewHelper {
    private NetStatusViewHelper() {
    }

    public static void apply(View netStatusView) {
        netStatusView.setClickable(true);
    }
}
