/*
 * Turns messages for HnStackViewIndicator into indicator calls on the handler's thread. what 0
 * shows the indicator, what 1 hides it with isSettingStart false, and other codes are ignored. It
 * keeps a reference to the indicator it was built for.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class IndicatorHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public final HnStackViewIndicator indicator;

    public IndicatorHandler(HnStackViewIndicator hnStackViewIndicator) {
        indicator = hnStackViewIndicator;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The null branch still calls sufRunMethod, so the pre and suf hooks stay paired on every
        // exit.
        if (msg == null) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        switch (msg.what) {
            // 显示指示器
            case 0:
                indicator.showIndicator();
                break;
            // 隐藏指示器
            case 1:
                indicator.hideIndicator(false);
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
