/*
 * Carries one integer sequence number and one string name across an Android Parcel. writeToParcel
 * writes seq and then name, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PECCLang implements Parcelable
{

    public PECCLang()
    {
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
        // The Parcel constructor must read in this same order; if the two writes were swapped,
        // readInt would consume the string's data.
        dest.writeInt(seq);
        dest.writeString(name);
    }

    public PECCLang(Parcel dest)
    {
        seq = dest.readInt();
        name = dest.readString();
    }

    public static final Parcelable.Creator<PECCLang> CREATOR = new Parcelable.Creator<PECCLang>() {
        public PECCLang createFromParcel(Parcel in) {
            return new PECCLang(in);
        }

        public PECCLang[] newArray(int size) {
            return new PECCLang[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int seq;

    public String name;
}
