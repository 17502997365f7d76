package com.huawei.wiseplayer.peplayerinterface;

/**
 * Told of each video-detection result of a player: the kind of result and what was detected
 * (such as a HumanOutline for kind 3).
 */
public interface OnVideoDetectListener {
    void videoDetectNotify(int type, Object info);
}
