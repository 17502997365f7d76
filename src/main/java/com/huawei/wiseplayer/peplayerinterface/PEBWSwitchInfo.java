/*
 * Holds prevBW and currBW, which are public and also exposed through getters and setters. It
 * parcels them as two ints, prevBW first.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEBWSwitchInfo implements Parcelable {
    public int prevBW;

    public int currBW;

    public PEBWSwitchInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(prevBW);
        out.writeInt(currBW);
    }

    public static final Creator<PEBWSwitchInfo> CREATOR = new Creator<PEBWSwitchInfo>() {
        @Override
        public PEBWSwitchInfo createFromParcel(Parcel in) {
            return new PEBWSwitchInfo(in);
        }

        @Override
        public PEBWSwitchInfo[] newArray(int size) {
            return new PEBWSwitchInfo[size];
        }
    };

    /**
     * Reads prevBW and then currBW, mirroring writeToParcel; the two orders must stay matched.
     */
    public PEBWSwitchInfo(Parcel in) {
        prevBW = in.readInt();
        currBW = in.readInt();
    }

    public int getCurrBW() {
        return currBW;
    }

    public int getPrevBW() {
        return prevBW;
    }

    /**
     * Stores the value without any check, and the same holds for setPrevBW.
     */
    public void setCurrBW(int currBW) {
        this.currBW = currBW;
    }

    public void setPrevBW(int prevBW) {
        this.prevBW = prevBW;
    }

}
