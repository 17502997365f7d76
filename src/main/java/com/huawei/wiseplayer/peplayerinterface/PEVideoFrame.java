package com.huawei.wiseplayer.peplayerinterface;

/**
 * One decoded picture that the engine hands out (a screenshot): NV21 pixels and their size.
 */
public class PEVideoFrame {
    private byte[] pixel;

    private int width;

    private int height;

    public byte[] getPixel() {
        return pixel;
    }

    public void setPixel(byte[] pixel) {
        this.pixel = pixel;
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
