/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): one stream of a video, its values by key
 * (1 width, 2 height).
 */
package com.ss.ttvideoengine.model;

import android.util.SparseIntArray;

public class VideoInfo {
    private final SparseIntArray values = new SparseIntArray();

    public int getValueInt(int key) {
        return values.get(key);
    }
}
