/*
 * Carries a fence event over Binder as key, type, parameters, content and extras. writeToParcel
 * writes these fields, and the Parcel constructor reads them back.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class FenceEvent implements Parcelable {

    public String key = null;
    public String type = null;
    public Bundle parameters = null;
    public Bundle extras = null;
    public String content = null;

    public static final Creator<FenceEvent> CREATOR = new Creator<FenceEvent>() {
        @Override
        public FenceEvent createFromParcel(Parcel source) {
            return new FenceEvent(source);
        }

        @Override
        public FenceEvent[] newArray(int size) {
            return new FenceEvent[size];
        }
    };

    /**
     * Reads content before extras to match writeToParcel, although the field declarations list
     * extras first. When adding a field, follow the write method's order, not the declarations.
     */
    public FenceEvent(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.parameters = parcel.readBundle();
        this.content = parcel.readString();
        this.extras = parcel.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(parameters);
        dest.writeString(content);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints both Bundles and the content, so the output grows with whatever the Bundles hold.
        return "FenceEvent{" + "key='" + key + '\'' + ", type='" + type + '\'' + ", parameters=" + parameters
            + ", extras=" + extras + ", content='" + content + '\'' + '}';
    }
}
