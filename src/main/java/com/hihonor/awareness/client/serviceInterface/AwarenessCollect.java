/*
 * Carries one collection item across a Binder call as a key, a type and two Bundles. writeToParcel
 * flattens it to a Parcel, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AwarenessCollect implements Parcelable {
    public String key;

    public String type;

    public Bundle parameters;

    public Bundle extras;

    /**
     * The Android framework looks up this public static field by name when it unparcels the
     * object, so it must keep this name and type.
     */
    public static final Creator<AwarenessCollect> CREATOR = new Creator<AwarenessCollect>() {
        @Override
        public AwarenessCollect createFromParcel(Parcel source) {
            return new AwarenessCollect(source);
        }

        @Override
        public AwarenessCollect[] newArray(int size) {
            return new AwarenessCollect[size];
        }
    };

    /**
     * Reads key, type, parameters and extras in the same order that writeToParcel writes them.
     * Changing the order on one side only corrupts every later field.
     */
    public AwarenessCollect(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.parameters = parcel.readBundle();
        this.extras = parcel.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(parameters);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves both Bundles out of the text.
        return "AwarenessCollect{key='" + key + '\'' + ", type='" + type + '\'' + '}';
    }
}
