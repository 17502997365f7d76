/*
 * Runnable posted by exposedIconAnimation 500 ms after the frame drawable is installed. It starts
 * the drawable's frames, then posts an IconStopRunnable on the same handler 600 ms later. That
 * runnable reads these fields to stop the frames and run the title icon cross-fade.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.hihonor.uikit.hnstackviewitempattern.widget.HnStackViewItemView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class IconAnimationRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * The fields are kept for IconStopRunnable, which reads them through its owner reference.
     */
    final AnimationDrawable drawable;

    final ImageView imageView;

    final Handler handler;

    final HnStackViewItemView itemView;

    final HnStackAnimator animator;

    IconAnimationRunnable(HnStackAnimator animator,
                          AnimationDrawable drawable,
                          Handler handler,
                          ImageView imageView,
                          HnStackViewItemView itemView) {
        this.animator = animator;
        this.drawable = drawable;
        this.handler = handler;
        this.imageView = imageView;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        drawable.start();
        // The frames play for 600 ms before the stop runnable fires on the caller's handler.
        handler.postDelayed(new IconStopRunnable(this), 600L);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
