package com.huawei.wiseplayer.playerinterface.popupwindow;

import com.huawei.wiseplayer.peplayerinterface.PESubtitle;

/**
 * What a popup text view of the player shows: the subtitle to draw, or (for the finger print) the
 * view's size and its font size.
 */
public class HAMessageStyle {
    private int width;

    private int height;

    private int styleFontSize;

    private PESubtitle subtitle;

    public HAMessageStyle() {
    }

    public HAMessageStyle(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStyleFontSize() {
        return styleFontSize;
    }

    public void setStyleFontSize(int styleFontSize) {
        this.styleFontSize = styleFontSize;
    }

    public PESubtitle getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(PESubtitle subtitle) {
        this.subtitle = subtitle;
    }
}
