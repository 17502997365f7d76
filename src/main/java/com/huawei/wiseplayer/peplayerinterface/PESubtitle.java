package com.huawei.wiseplayer.peplayerinterface;

/**
 * One subtitle that the engine hands up (filled by the native engine): a text subtitle (type 0)
 * with its font and place, or a picture subtitle (type 1) with its image data and display size;
 * the place and size are pixels, or shares of the view when the ...ByPer flags are 1. It is shown
 * from startTS to endTS (ms); horAlign and verAlign place a text subtitle (with verAlign 2
 * marginTop places its bottom edge).
 */
public class PESubtitle {
    public String subtitle;

    public int subType;

    public float fontSize;

    public int horAlign;

    public int verAlign;

    public float italic;

    public float bold;

    public int underline;

    public float marginLeft;

    public float marginTop;

    public String imageData;

    public float displayWidth;

    public float displayHeight;

    public int disPlayWhByPer;

    public int disPlayPosByPer;

    public float x;

    public float y;

    public int startTS;

    public int endTS;

    /** Above 0 on the first subtitle of a new set (the window drops what it shows); 1 marks a set's head only. */
    public int startFlag;

    public String getSubtitle() {
        return subtitle;
    }

    public int getSubType() {
        return subType;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getHorAlign() {
        return horAlign;
    }

    public int getVerAlign() {
        return verAlign;
    }

    public float getItalic() {
        return italic;
    }

    public float getBold() {
        return bold;
    }

    public int getUnderline() {
        return underline;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public String getImageData() {
        return imageData;
    }

    public float getDisplayWidth() {
        return displayWidth;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }

    public int getDisPlayWhByPer() {
        return disPlayWhByPer;
    }

    public int getDisPlayPosByPer() {
        return disPlayPosByPer;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getStartTS() {
        return startTS;
    }

    public int getStartFlag() {
        return startFlag;
    }

    public int getEndTS() {
        return endTS;
    }

    /**
     * The subtitle for a log line, without the picture's data.
     */
    public String toStringNoImage() {
        return "PESubtitle{subType=" + subType + ", subtitle=" + subtitle + ", fontSize=" + fontSize
                + ", x=" + x + ", y=" + y + ", displayWidth=" + displayWidth + ", displayHeight="
                + displayHeight + ", startTS=" + startTS + ", endTS=" + endTS + "}";
    }
}
