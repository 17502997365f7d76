/*
 * Carries a handler, an action, a key and optional string and int arrays across a Binder boundary
 * as a Parcelable. writeToParcel and the Parcel constructor read and write the fields in the same
 * fixed order. Neither constructor shown sets the arrays, so they stay null unless assigned
 * another way.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SQMExecuteParameter implements Parcelable {
    public static final Parcelable.Creator<SQMExecuteParameter> CREATOR = new Parcelable.Creator<SQMExecuteParameter>() {
        @Override // android.os.Parcelable.Creator
        public SQMExecuteParameter createFromParcel(Parcel parcel) {
            return new SQMExecuteParameter(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SQMExecuteParameter[] newArray(int size) {
            return new SQMExecuteParameter[size];
        }
    };
    private int action;
    private long handler;
    private int[] intParams;
    private int key;
    private String[] stringParams;

    @Override
    public int describeContents() {
        return 0;
    }

    public SQMExecuteParameter() {
    }

    public SQMExecuteParameter(long handler, int action, int key) {
        this.handler = handler;
        this.action = action;
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.handler);
        parcel.writeInt(this.action);
        parcel.writeInt(this.key);
        // A null array is written as a null marker and read back as null, so both arrays may be
        // absent.
        parcel.writeArray(this.stringParams);
        parcel.writeValue(this.intParams);
    }

    public SQMExecuteParameter(Parcel parcel) {
        this.handler = parcel.readLong();
        this.action = parcel.readInt();
        this.key = parcel.readInt();
        Object[] stringArray = parcel.readArray(String.class.getClassLoader());
        // readArray yields Object[]; Arrays.copyOf converts it into a String[] so the field keeps
        // its declared type.
        this.stringParams = stringArray == null ? null : Arrays.copyOf(stringArray, stringArray.length, String[].class);
        this.intParams = (int[]) parcel.readValue(Integer.class.getClassLoader());
    }
}
