/*
 * Describes a fence sent over Binder: key, type, parameters, a start and end time, and a
 * FenceState. writeToParcel and the Parcel constructor share one fixed field order. The
 * no-argument constructor lets callers fill the public fields directly before the object is
 * parcelled.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDateTime;

public class AwarenessFence implements Parcelable {
    public String key = null;
    public String type = null;
    public Bundle parameters = null;
    public LocalDateTime startTime = null;
    public LocalDateTime endTime = null;
    public FenceState state;

    public static final Creator<AwarenessFence> CREATOR = new Creator<AwarenessFence>() {
        @Override
        public AwarenessFence createFromParcel(Parcel source) {
            return new AwarenessFence(source);
        }

        @Override
        public AwarenessFence[] newArray(int size) {
            return new AwarenessFence[size];
        }
    };

    public AwarenessFence(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.parameters = parcel.readBundle();
        // The times go through Java serialization because LocalDateTime is not Parcelable. A null
        // time is written as null and read back as null.
        this.startTime = (LocalDateTime) parcel.readSerializable();
        this.endTime = (LocalDateTime) parcel.readSerializable();
        // Passes FenceState's class loader so that the nested Parcelable can be resolved when this
        // Parcel is read in another process.
        this.state = parcel.readParcelable(FenceState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(parameters);
        dest.writeSerializable(startTime);
        dest.writeSerializable(endTime);
        dest.writeParcelable(state, flags);
    }

    public AwarenessFence() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AwarenessFence{key='" + key + '\'' + ", type='" + type + '}';
    }
}
