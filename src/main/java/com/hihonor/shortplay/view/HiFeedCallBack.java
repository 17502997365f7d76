package com.hihonor.shortplay.view;

/**
 * What the feed that hosts the short-play channel is told: loading, refresh and filter states,
 * clicks, and gestures that it should take over.
 */
public interface HiFeedCallBack {
    /** A vertical drag on the no-network notice belongs to the host's pull-down. */
    void needDelegateMoveEvent();

    /** The user pulled down again while a refresh was running. */
    void RepeatPullDown();

    void notifyRefreshEnd(int dataSize, boolean isSuccess, int errorType);

    void onFilterView(boolean isShown);

    void onFirstLoadDataEnd(boolean isSuccess);

    void onLoadingDataEnd(boolean isSuccess);

    void onShortPlayViewClickEvent();
}
