/*
 * Stand-in for WisePlayer's service-quality monitor client (SqmManagerImpl, com.huawei.wisevideo):
 * the SQM engine that scores playback is part of the player's native libraries, which are not
 * shipped. This client keeps the player's play state and counts its stalls and buffering events
 * for the log; nothing is scored or reported.
 */
package com.huawei.wisevideo;

import com.huawei.wiseplayer.clientplayer.ClientBinder;
import com.huawei.wiseplayer.dmpbase.DmpLog;

/**
 * Each lifecycle call goes through moveTo, which logs the old and the new state with both counts.
 * The setters, the getter and the two counters do not. The counts keep growing until onReset
 * zeroes them, and moveTo accepts any state in any order.
 */
public class SqmManagerImpl implements SqmReporter {
    private static final String TAG = "SqmManagerImpl";

    private final ClientBinder client;

    private int playerId;

    private long sqmInstanceId;

    private int playMode;

    private String state = "idle";

    private int stallCount;

    private int bufferingCount;

    public SqmManagerImpl(ClientBinder client) {
        this.client = client;
    }

    @Override
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    @Override
    public void setSqmInstanceId(long sqmInstanceId) {
        this.sqmInstanceId = sqmInstanceId;
    }

    @Override
    public long getInstanceId() {
        return sqmInstanceId;
    }

    @Override
    public void init() {
        moveTo("initialized");
    }

    @Override
    public void release() {
        moveTo("released");
    }

    @Override
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    @Override
    public void onPrepare() {
        moveTo("preparing");
    }

    @Override
    public void onPlayStart() {
        moveTo("started");
    }

    @Override
    public void onStartPlaying() {
        moveTo("playing");
    }

    @Override
    public void onBufferStart() {
        moveTo("buffering");
    }

    @Override
    public void onBufferEnd() {
        moveTo("playing");
    }

    @Override
    public void onBufferingEvent() {
        bufferingCount++;
    }

    @Override
    public void onVideoStall() {
        stallCount++;
    }

    @Override
    public void onSeekStart() {
        moveTo("seeking");
    }

    @Override
    public void onPause() {
        moveTo("paused");
    }

    @Override
    public void onSuspend() {
        moveTo("suspended");
    }

    @Override
    public void onReset() {
        stallCount = 0;
        bufferingCount = 0;
        moveTo("idle");
    }

    @Override
    public void onCompletion() {
        moveTo("completed");
    }

    @Override
    public void onError() {
        moveTo("error");
    }

    private void moveTo(String newState) {
        DmpLog.d(TAG, "player " + playerId + " sqm " + sqmInstanceId + " mode " + playMode + ": " + state + " -> "
                + newState + " (stalls " + stallCount + ", buffering " + bufferingCount + ")");
        state = newState;
    }
}
