/*
 * Carries mode, widthRatio and heightRatio through a Parcel as three ints. writeToParcel and the
 * Parcel constructor use that same order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAspectRatio implements Parcelable {
    public int mode;

    public int widthRatio;

    public int heightRatio;

    public PEAspectRatio() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mode);
        out.writeInt(widthRatio);
        out.writeInt(heightRatio);
    }

    public static final Parcelable.Creator<PEAspectRatio> CREATOR = new Creator<PEAspectRatio>() {
        @Override
        public PEAspectRatio createFromParcel(Parcel in) {
            return new PEAspectRatio(in);
        }

        @Override
        public PEAspectRatio[] newArray(int size) {
            return new PEAspectRatio[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes, because a mismatch swaps field values
     * without any error.
     */
    public PEAspectRatio(Parcel in) {
        mode = in.readInt();
        widthRatio = in.readInt();
        heightRatio = in.readInt();
    }
}
