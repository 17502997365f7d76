package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Told when the top stack item starts and finishes its delete animation.
 */
public interface HnStackViewDelTopListener {
    void onDelTopStart(StackItem item);

    void onDelTopFinish(StackItem item);
}
