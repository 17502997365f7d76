/*
 * Starts a frame animation on an item's icon and queues its end. run starts the drawable, then
 * posts an AnimationStopper 600 ms later on the same Handler. The starter holds the drawable,
 * image view and item view that the stopper reads back when it restores the icon.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 开始动画，并在延时后停止动画
 */
@NBSInstrumented
class AnimationStarter implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public final HnStackAnimator animator;

    public final AnimationDrawable drawable;

    public final Handler handler;

    public final ImageView view;

    public final HnStackViewItemView itemView;

    public AnimationStarter(HnStackAnimator hnStackAnimator, AnimationDrawable animationDrawable, Handler handler,
                     ImageView imageView, HnStackViewItemView hnStackViewItemView) {
        animator = hnStackAnimator;
        drawable = animationDrawable;
        this.handler = handler;
        view = imageView;
        itemView = hnStackViewItemView;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // 开始动画
        drawable.start();
        // Posting instead of calling directly lets the drawable play for 600 ms first. The stopper
        // gets this starter, so it acts on the same drawable and views.
        handler.postDelayed(new AnimationStopper(this), 600L);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
