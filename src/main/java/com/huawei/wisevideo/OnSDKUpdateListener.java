package com.huawei.wisevideo;

/** Listens to the state of the player SDK's own update, as WisePlayer.init hands it to the engine SDK. */
public interface OnSDKUpdateListener {
}
