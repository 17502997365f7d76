package com.huawei.wiseplayer.peplayerinterface;

/**
 * The video's picture size, as the engine answers the resolution query.
 */
public class PEVideoResolution {
    private int width;

    private int height;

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
