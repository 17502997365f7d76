/*
 * Packages two double factors, scaleX and scaleY, as a Parcelable; both are written and read as
 * doubles, X first and Y second.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEScaling implements Parcelable {
    public static final Creator<PEScaling> CREATOR = new Creator<PEScaling>() {
        public PEScaling createFromParcel(Parcel in) {
            return new PEScaling(in);
        }

        public PEScaling[] newArray(int size) {
            return new PEScaling[size];
        }
    };
    /**
     * Both fields are public and also reachable through the getters and setters below; they
     * default to 0.0, and no range is checked, so zero or negative factors pass through unchanged.
     */
    public double scaleX = 0.0d;
    public double scaleY = 0.0d;

    public PEScaling() {
    }

    public PEScaling(Parcel in) {
        this.scaleX = in.readDouble();
        this.scaleY = in.readDouble();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.scaleX);
        dest.writeDouble(this.scaleY);
    }

    public double getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }
}
