package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Told when a stack animation starts and ends. HnStackAnimator passes the layer's stack item at
 * the start, or null when the animation has none (type 5).
 */
public interface HnStackViewAnimatorListener {
    void onAnimationStart(int animateType, StackItem stackItem);

    void onAnimationEnd(int animateType);
}
