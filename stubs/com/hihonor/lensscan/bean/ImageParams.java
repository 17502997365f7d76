/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.bean;

/** What the service needs to read a frame: its size, zoom, and whether it is an encoded bitmap. */
public class ImageParams {
    private int width;
    private int height;
    private float zoomRatio = 1.0f;
    private float maxZoomRatio = 1.0f;
    private boolean isBitmap;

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

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public float getMaxZoomRatio() {
        return maxZoomRatio;
    }

    public void setMaxZoomRatio(float maxZoomRatio) {
        this.maxZoomRatio = maxZoomRatio;
    }

    public boolean getIsBitmap() {
        return isBitmap;
    }

    public void setIsBitmap(boolean isBitmap) {
        this.isBitmap = isBitmap;
    }
}
