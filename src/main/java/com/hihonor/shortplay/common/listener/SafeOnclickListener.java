/*
 * Wraps View.OnClickListener so that a click arriving within 600 ms of the last accepted click on
 * the same listener is dropped, and only accepted clicks reach onSafeClick. The enter and exit
 * instrumentation hooks are paired on both paths.
 */
package com.hihonor.shortplay.common.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class SafeOnclickListener implements View.OnClickListener {

    private static final int INTERVAL = 600; // milliseconds
    /**
     * Per listener instance, so each view's listener throttles independently; a dropped click does
     * not update it. For example, clicks at 0, 400 and 700 ms give 0 accepted, 400 dropped, 700
     * accepted.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (System.currentTimeMillis() - lastClickTime < INTERVAL) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onSafeClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract void onSafeClick(View v);

}
