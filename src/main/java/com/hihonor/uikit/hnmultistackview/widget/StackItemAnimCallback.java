package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Told when a parallel pair of cards starts and ends its change into a single event card.
 */
public interface StackItemAnimCallback {
    void onParallelToSingleEventAnimStart();

    void onParallelToSingleEventAnimEnd(StackItem item);
}
