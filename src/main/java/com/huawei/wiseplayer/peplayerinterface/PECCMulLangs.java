/*
 * Carries a count and two arrays, integer sequence numbers and string names, across an Android
 * Parcel. The getters and setters copy arrays in both directions, so their callers never share an
 * array with this object. A getter returns an empty array instead of null. The count is stored as
 * given and never checked against either array's length.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PECCMulLangs implements Parcelable
{

    public PECCMulLangs()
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
        dest.writeInt(amount);
        // writeValue tags each array with its type and writes a null field as a null marker, so
        // readValue in the constructor returns int[], String[] or null to match the casts.
        dest.writeValue(seq);
        dest.writeValue(name);
    }

    public PECCMulLangs(Parcel dest)
    {
        amount = dest.readInt();
        seq = (int[])dest.readValue(Integer.class.getClassLoader());
        name = (String[])dest.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<PECCMulLangs> CREATOR = new Parcelable.Creator<PECCMulLangs>() {
        public PECCMulLangs createFromParcel(Parcel in) {
            return new PECCMulLangs(in);
        }

        public PECCMulLangs[] newArray(int size) {
            return new PECCMulLangs[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public String[] getName() {
        return name == null ? new String[0] : name.clone();
    }

    public int[] getSeq() {
        return seq == null ? new int[0] : seq.clone();
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setName(String[] name) {
        // A null argument leaves the current array in place rather than clearing it.
        if (name != null) {
            this.name = name.clone();
        }
    }

    public void setSeq(int[] seq) {
        if (seq != null) {
            this.seq = seq.clone();
        }
    }

    @Override
    public String toString() {
        return "Name:" + Arrays.toString(name) + " , seq:" + Arrays.toString(seq);
    }

    public int amount;

    public int seq[];

    public String name[];
}
