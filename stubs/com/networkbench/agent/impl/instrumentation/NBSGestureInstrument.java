/*
 * Stand-in for the TingYun APM agent (com.networkbench): the touch hook of instrumented
 * activities. The agent is not here: it passes through.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public class NBSGestureInstrument {
    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
