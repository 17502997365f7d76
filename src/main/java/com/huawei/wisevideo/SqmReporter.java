package com.huawei.wisevideo;

/** The client player's side of its service-quality monitor: told of the player's states and events. */
public interface SqmReporter extends SqmManager {
    void setPlayerId(int playerId);

    void setSqmInstanceId(long sqmInstanceId);

    long getInstanceId();

    void init();

    void release();

    void setPlayMode(int playMode);

    void onPrepare();

    void onPlayStart();

    void onStartPlaying();

    void onBufferStart();

    void onBufferEnd();

    void onBufferingEvent();

    void onVideoStall();

    void onSeekStart();

    void onPause();

    void onSuspend();

    void onReset();

    void onCompletion();

    void onError();
}
