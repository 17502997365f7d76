/*
 * Posted when an expand ends, so the close-state listener receives the layout manager's visible
 * view holders after the expand end handling has returned.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

/**
 * 卡片展示。
 *
 */
class ShowCardsRunnable implements Runnable {
    private final ExpandAnimatorListener expandListener;

    ShowCardsRunnable(ExpandAnimatorListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void run() {
        if (expandListener.closeStateListener != null) {
            expandListener.closeStateListener.onOpenStackEndShowCards(
                    expandListener.layoutManager.getVisibleViewHolders());
        }
    }
}
