/*
 * Adapts NewsFmService's package-private operations to ServiceInterface for the player,
 * audio-focus and headset callbacks. Each call captures its arguments and submits a lambda that
 * calls the matching service method, so the callback returns at once and the work runs later on
 * the thread pool.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import com.huawei.intelligent.component.contentservice.ServiceInterface;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;

/**
 * Every operation is queued on the thread pool so callers never run it on their own thread. The
 * only exception is onPlayerStatus's retry check, which runs on the caller's thread.
 */
public class ServiceInterfaceImpl implements ServiceInterface {
    /**
     * Service the operations act on; NewsFmService passes itself in its constructor.
     */
    private final NewsFmService service;

    public ServiceInterfaceImpl(NewsFmService service) {
        this.service = service;
    }

    @Override
    public void play(final boolean isRequestFocus, final boolean isFromOutSource) {
        ThreadPoolManager.getInstance()
            .submitRunnable(() -> playService(isRequestFocus, isFromOutSource));
    }

    private void playService(boolean isRequestFocus, boolean isFromOutSource) {
        service.operPlay(isRequestFocus, isFromOutSource);
    }

    @Override
    public void pause(final boolean isGiveUpFocus, final int type) {
        // The status change happens after the queued operPause, so operPause still sees the
        // playing status and pauses the player.
        ThreadPoolManager.getInstance()
            .submitRunnable(() -> {
                pauseService(isGiveUpFocus, type);
                if (NewsFmService.getData().getPlayStatus()
                    == 2) {
                    // A playing status of 2 becomes 4 once pausing is done, and operPause treats 4
                    // as already paused on later calls.
                    NewsFmService.getData().setPlayStatus(4);
                }
            });
    }

    @Override
    public void playOrPause() {
        ThreadPoolManager.getInstance()
            .submitRunnable(this::playOrPauseItem);
    }

    @Override
    public void next() {
        ThreadPoolManager.getInstance()
            .submitRunnable(this::nextItem);
    }

    @Override
    public void previous() {
        ThreadPoolManager.getInstance()
            .submitRunnable(this::previousItem);
    }

    @Override
    public void onStop() {
        ThreadPoolManager.getInstance()
            .submitRunnable(this::stopService);
    }

    @Override
    public void onPlayerStatus(String newsId, int errorCode) {
        // Worked example: a count of 3 reports the failure through noticeGetDataFailed, while
        // counts 0 to 2 queue retryPlay, which waits 3 seconds and stores the count plus one.
        int retryTime = NewsFmService.getData().getRetryTime();
        if (retryTime == 3) {
            service.noticeGetDataFailed(newsId, errorCode);
        } else {
            ThreadPoolManager.getInstance()
                .submitRunnable(() -> retryPlayService(retryTime));
        }
    }

    @Override
    public void switchTo(int position) {
        // The player's onComplete uses this to advance; switchItem is synchronized, so queued
        // switches run one at a time.
        ThreadPoolManager.getInstance()
            .submitRunnable(() -> switchItemService(position));
    }

    private void switchItemService(int position) {
        service.switchItem(position);
    }

    private void retryPlayService(int retryTime) {
        service.retryPlay(retryTime);
    }

    private void pauseService(boolean isGiveUpFocus, int type) {
        service.operPause(isGiveUpFocus, type);
    }

    private void stopService() {
        service.operStop();
    }

    private void playOrPauseItem() {
        service.operPlayOrPause();
    }

    private void nextItem() {
        service.operNext();
    }

    private void previousItem() {
        service.operPre();
    }

}
