/*
 * Records a url together with three ints (result, respCode and downSpeed) and passes them through
 * a Parcel. The url is written first as a string, followed by result, respCode and downSpeed as
 * ints, and the Parcel constructor reads them in that same sequence. The fields are public and
 * also have getter and setter pairs, so callers may use either path.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESegDownInfo implements Parcelable {
    public static final Creator<PESegDownInfo> CREATOR = new Creator<PESegDownInfo>() {
        public PESegDownInfo createFromParcel(Parcel in) {
            return new PESegDownInfo(in);
        }

        public PESegDownInfo[] newArray(int size) {
            return new PESegDownInfo[size];
        }
    };
    /**
     * The fields are declared in alphabetical order but parcelled as url, result, respCode,
     * downSpeed; only the order inside the two Parcel methods defines the wire layout.
     */
    public int downSpeed;
    public int respCode;
    public int result;
    public String url;

    /**
     * Leaves url null and the ints 0; writeString accepts the null url and the reader gets null
     * back.
     */
    public PESegDownInfo() {
    }

    public PESegDownInfo(Parcel in) {
        this.url = in.readString();
        this.result = in.readInt();
        this.respCode = in.readInt();
        this.downSpeed = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.result);
        dest.writeInt(this.respCode);
        dest.writeInt(this.downSpeed);
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRespCode() {
        return this.respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public int getDownSpeed() {
        return this.downSpeed;
    }

    public void setDownSpeed(int downSpeed) {
        this.downSpeed = downSpeed;
    }
}
