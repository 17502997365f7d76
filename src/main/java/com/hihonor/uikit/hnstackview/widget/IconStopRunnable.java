/*
 * Last step of the icon sequence: stops the frame drawable its owner started and runs the
 * cross-fade from the animation overlay back to the title icon.
 */
package com.hihonor.uikit.hnstackview.widget;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class IconStopRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    final IconAnimationRunnable owner;

    IconStopRunnable(IconAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // AnimationDrawable.stop leaves the current frame showing while the overlay fades out.
        owner.drawable.stop();
        HnStackAnimator.playTitleIconAnimation(owner.animator, owner.imageView, owner.itemView);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
