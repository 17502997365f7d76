package com.huawei.wiseplayer.peplayerinterface;

/**
 * What the engine reports for the video track: its size in pixels, its display aspect ratio
 * (width ratio to height ratio; 0 when unknown) and the codec type, beside PEMediaInfo's bitrate,
 * codec and extra information.
 */
public class PEVideoInfo extends PEMediaInfo {
    private int width;

    private int height;

    private int displayWidthRatio;

    private int displayHeightRatio;

    private int vmosCodecType;

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDisplayWidthRatio() {
        return displayWidthRatio;
    }

    public int getDisplayHeightRatio() {
        return displayHeightRatio;
    }

    public int getVmosCodecType() {
        return vmosCodecType;
    }
}
