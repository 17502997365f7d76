/*
 * Stores up to four viewpoint ids in a fixed array filled from the front, with count giving the
 * slots in use and idDefault kept separately, and moves them through a Parcel. The writer and the
 * Parcel constructor both handle ids, count and idDefault in that order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视点信息类
 */
public class PEViewpointInfo implements Parcelable {
    public int idDefault;

    public int[] ids;

    // 视点个数
    public int count;

    private final static int VIEWPOINT_COUNT = 4;

    public PEViewpointInfo()
    {
        this.ids = new int[] { -1, -1, -1, -1 };

        this.count = 0;
        this.idDefault = -1;
    }

    public void addId(int id) {
        if (this.ids == null) {
            this.ids = new int[] { -1, -1, -1, -1 };
            this.count = 0;
        }

        // Ids past the fourth are dropped: once count is 4, addId leaves both ids and count
        // unchanged.
        if(this.count < VIEWPOINT_COUNT){
            this.ids[this.count] = id;
            this.count++;
        }
    }


    public static final Creator<PEViewpointInfo> CREATOR = new Creator<PEViewpointInfo>() {
        @Override
        public PEViewpointInfo createFromParcel(Parcel in) {
            return new PEViewpointInfo(in);
        }

        @Override
        public PEViewpointInfo[] newArray(int size) {
            return new PEViewpointInfo[size];
        }
    };

    @Override

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.ids);
        dest.writeInt(this.count);
        dest.writeInt(this.idDefault);
    }

    public PEViewpointInfo(Parcel in)
    {
        // readIntArray fills an existing array whose length must match the parcelled one, so ids
        // is sized to four first.
        this.ids = new int[] { -1, -1, -1, -1 };
        in.readIntArray(this.ids);
        this.count = in.readInt();
        this.idDefault = in.readInt();
    }
}
