package com.huawei.wisevideo.entity;

/**
 * What the native decoder needs to grab one video frame as a bitmap: the frame type, the
 * position in microseconds, whether the closest frame to it is taken, the display mode and the
 * source size.
 */
public class BmpFrameParam {
    public final int type;

    public final long timeUs;

    public final boolean closest;

    public final int displayMode;

    public final int width;

    public final int height;

    public BmpFrameParam(int type, long timeUs, boolean closest, int displayMode, int width, int height) {
        this.type = type;
        this.timeUs = timeUs;
        this.closest = closest;
        this.displayMode = displayMode;
        this.width = width;
        this.height = height;
    }
}
