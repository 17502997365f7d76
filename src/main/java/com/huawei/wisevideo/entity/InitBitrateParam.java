package com.huawei.wisevideo.entity;

/** The bitrate a player starts at on a network type, with the picture size it fits (WisePlayer.setInitBitrate). */
public class InitBitrateParam {
    private int type;

    private int bitrate;

    private int width;

    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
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
}
