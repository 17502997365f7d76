/*
 * Holds a font description (name, path and size) together with two int colors, x and y scale, four
 * int style flags, and roll, stroke and shadow floats, and carries all fourteen values across an
 * Android Parcel. Every constructor applies the same defaults; they differ in where the name, path
 * and size come from. Setters store values as given with no range checks.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEFontStyle implements Parcelable
{
    /**
     * Applies the shared defaults and takes the name, path and size from the caller. The given
     * fontSize is used as is, even if it is zero or negative.
     */
    public PEFontStyle(String fontName, String fontPath, int fontSize)
    {
        this.backgroundColor = 0;
        // -1 has all 32 bits set (0xFFFFFFFF), while the background default of 0 has none; both
        // are plain ints with no range check.
        this.foregroundColor = -1;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.italic = 0;
        this.roll = 0.0f;
        this.bold = 0;
        this.underline = 0;
        this.strikeout = 0;
        this.stroke = 1.0f;
        this.shadow = 1.0f;
        this.fontName = fontName;
        this.fontPath = fontPath;
        this.fontSize = fontSize;
    }

    /**
     * Default style: size 16, scale 1.0 on both axes, all four style flags 0, roll 0, stroke and
     * shadow 1.0. fontName and fontPath stay null.
     */
    public PEFontStyle()
    {
        this.fontSize = 16;
        this.backgroundColor = 0;
        this.foregroundColor = -1;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.italic = 0;
        this.roll = 0.0f;
        this.bold = 0;
        this.underline = 0;
        this.strikeout = 0;
        this.stroke = 1.0f;
        this.shadow = 1.0f;
    }

    /**
     * Overriding Parcelable class describeContents.
     *
     * @return 0
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Overriding Parcelable class writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fourteen values in a fixed order, with strings first and then ints and floats
        // interleaved exactly as the Parcel constructor reads them. A mismatch in type or position
        // shifts every later read.
        dest.writeString(this.fontName);
        dest.writeString(this.fontPath);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.foregroundColor);
        dest.writeFloat(this.scaleX);
        dest.writeFloat(this.scaleY);
        dest.writeInt(this.italic);
        dest.writeFloat(this.roll);
        dest.writeInt(this.bold);
        dest.writeInt(this.underline);
        dest.writeInt(this.strikeout);
        dest.writeFloat(this.stroke);
        dest.writeFloat(this.shadow);
    }

    public PEFontStyle(Parcel dest)
    {
        // The reads that follow overwrite every one of these defaults, so the rebuilt object
        // depends only on the parcel's contents.
        this.fontSize = 16;
        this.backgroundColor = 0;
        this.foregroundColor = -1;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.italic = 0;
        this.roll = 0.0f;
        this.bold = 0;
        this.underline = 0;
        this.strikeout = 0;
        this.stroke = 1.0f;
        this.shadow = 1.0f;
        // A null name or path written by writeToParcel comes back as null from readString.
        this.fontName = dest.readString();
        this.fontPath = dest.readString();
        this.fontSize = dest.readInt();
        this.backgroundColor = dest.readInt();
        this.foregroundColor = dest.readInt();
        this.scaleX = dest.readFloat();
        this.scaleY = dest.readFloat();
        this.italic = dest.readInt();
        this.roll = dest.readFloat();
        this.bold = dest.readInt();
        this.underline = dest.readInt();
        this.strikeout = dest.readInt();
        this.stroke = dest.readFloat();
        this.shadow = dest.readFloat();
    }

    public static final Parcelable.Creator<PEFontStyle> CREATOR = new Parcelable.Creator<PEFontStyle>() {
        public PEFontStyle createFromParcel(Parcel in) {
            return new PEFontStyle(in);
        }

        public PEFontStyle[] newArray(int size) {
            return new PEFontStyle[size];
        }
    };

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBold() {
        return bold;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getItalic() {
        return italic;
    }

    public float getRoll() {
        return roll;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getShadow() {
        return shadow;
    }

    public int getStrikeout() {
        return strikeout;
    }

    public float getStroke() {
        return stroke;
    }

    public int getUnderline() {
        return underline;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Stored as an int rather than a boolean and written with writeInt, so any value, not just 0
     * or 1, survives the parcel round trip.
     */
    public void setItalic(int italic) {
        this.italic = italic;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setShadow(float shadow) {
        this.shadow = shadow;
    }

    public void setStrikeout(int strikeout) {
        this.strikeout = strikeout;
    }

    public void setStroke(float stroke) {
        this.stroke = stroke;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public String fontName;

    public String fontPath;

    public int fontSize;

    public int backgroundColor;

    public int foregroundColor;

    public float scaleX;

    public float scaleY;

    public int italic;

    public float roll;

    public int bold;

    public int underline;

    public int strikeout;

    public float stroke;

    public float shadow;
}
