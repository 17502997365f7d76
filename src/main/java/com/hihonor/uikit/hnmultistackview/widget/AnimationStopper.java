/*
 * Ends the animation that AnimationStarter began. When the delayed post runs, it stops the
 * starter's drawable and hands the starter's image view and item view to
 * HnStackViewAnimationUtils.toggleIconAnimation.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 停止动画，并恢复图标
 */
@NBSInstrumented
class AnimationStopper implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public final AnimationStarter starter;

    public AnimationStopper(AnimationStarter animationStarter) {
        starter = animationStarter;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        starter.drawable.stop();
        // Runs after the stop, on the same image view and item view that AnimationStarter
        // animated.
        HnStackViewAnimationUtils.toggleIconAnimation(starter.view,
                starter.itemView);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
