package com.huawei.wiseplayer.peplayerinterface;

/**
 * The margins, in pixels, by which the video view stands inside its parent; the subtitle window
 * places its text against them.
 */
public class ViewMargin {
    private final int marginLeft;

    private final int marginTop;

    private final int marginRight;

    private final int marginBottom;

    public ViewMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
