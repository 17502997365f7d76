/*
 * Closes the manual stack when a scroll ends: a message with code 4 or 5 logs which scroll
 * direction it came from, closes the stack view reached through the layout manager's adapter, and
 * then disables touch on that view. Any other code is ignored. Each handled message is wrapped by
 * paired instrumentation calls.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class CloseStackHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler;
    /**
     * Used only to look up the stack view on each message, so the current adapter's view is the
     * one closed.
     */
    private final HnManualStackViewLayoutManager layoutManager;

    public CloseStackHandler(HnManualStackViewLayoutManager layoutManager) {
        nbsHandler = new NBSRunnableInspect();
        this.layoutManager = layoutManager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Paired with the call after the switch; every case reaches it through break.
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            // close the stack after a downward scroll
            case 4:
                HnLogger.info("HnStackLayoutManager", "MSG_CLOSE_STACK_DOWN_SCROLL");
                // The stack is closed before touch is disabled on the same view.
                HnManualStackViewLayoutManager.getManagerAdapter(layoutManager).getHnStackView().closeManualStack();
                HnManualStackViewLayoutManager.getManagerAdapter(layoutManager).getHnStackView().setDisabledTouch(true);
                break;
            // close the stack after an upward scroll
            case 5:
                HnLogger.info("HnStackLayoutManager", "MSG_CLOSE_STACK_UP_SCROLL");
                HnManualStackViewLayoutManager.getManagerAdapter(layoutManager).getHnStackView().closeManualStack();
                HnManualStackViewLayoutManager.getManagerAdapter(layoutManager).getHnStackView().setDisabledTouch(true);
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
