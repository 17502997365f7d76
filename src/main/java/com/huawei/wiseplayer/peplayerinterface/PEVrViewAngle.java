/*
 * Holds four float components of a VR view angle, all zero by default, and moves them through a
 * Parcel in x, y, z, w order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Vr 全景图角度信息类
 */
public class PEVrViewAngle implements Parcelable {
    public float w;

    public float x;

    public float y;

    public float z;

    public PEVrViewAngle(){
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
        this.w = 0.0f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PEVrViewAngle> CREATOR = new Creator<PEVrViewAngle>() {
        @Override
        public PEVrViewAngle createFromParcel(Parcel in) {
            // CREATOR does not call the Parcel constructor but builds a default object and reads
            // the same four floats in the same order, so both readers must change together with
            // writeToParcel.
            PEVrViewAngle obj = new PEVrViewAngle();
            obj.x = in.readFloat();
            obj.y = in.readFloat();
            obj.z = in.readFloat();
            obj.w = in.readFloat();
            return obj;
        }

        @Override
        public PEVrViewAngle[] newArray(int size) {
            return new PEVrViewAngle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is x, y, z, w rather than declaration order, and both readers follow it.
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.z);
        dest.writeFloat(this.w);
    }

    public PEVrViewAngle(Parcel in)
    {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.z = in.readFloat();
        this.w = in.readFloat();
    }


}
