package com.huawei.wiseplayer.preload;

/**
 * Told of the remote player service's preload events, with the event's result and data.
 */
public interface PreloadListener {
    void onPreloadEvent(int event, String result, Object data);
}
