/*
 * Holds a UID and an optional instance string and moves them across a Parcel. hasInstance is never
 * passed in; the constructor sets it from whether instance is null, and the Parcel carries it as a
 * 1/0 marker that decides whether an instance string follows.
 */
package com.huawei.hms.nearby.common.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import unnamed.LogMessageBuilder;

/**
 * A UID with an optional instance.
 */
public class UidInstance implements Parcelable {
    public static final Creator<UidInstance> CREATOR = new Creator<UidInstance>() {
        @Override
        public UidInstance createFromParcel(Parcel source) {
            String uidInner = source.readString();
            boolean hasInstanceInner = source.readInt() > 0;
            // The instance string is read only when the marker was positive, mirroring
            // writeToParcel; otherwise null goes to the constructor, which clears hasInstance
            // again.
            String instanceInner = hasInstanceInner ? source.readString() : null;
            return new UidInstance(uidInner, instanceInner);
        }

        @Override
        public UidInstance[] newArray(int size) {
            return new UidInstance[size];
        }
    };

    private String uid;
    private String instance;
    private boolean hasInstance;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.builderOf("uid=").append(uid).append(", instance=").append(
            instance).toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof UidInstance)) {
            return false;
        }

        UidInstance uidInstance = (UidInstance) obj;

        // Because hasInstance follows from instance being null, this comparison agrees with the
        // instance check.
        return (TextUtils.equals(uid, uidInstance.uid)) && (TextUtils.equals(
                instance, uidInstance.instance))
                && (hasInstance == uidInstance.hasInstance);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(uid, hasInstance, instance);
        return result;
    }

    public UidInstance(String uid, String instance) {
        this.uid = uid;
        // An empty string counts as present: ("a", "") sets hasInstance true and writes the
        // instance, while ("a", null) writes just "a" and 0.
        if (instance == null) {
            this.hasInstance = false;
        } else {
            this.hasInstance = true;
            this.instance = instance;
        }
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(hasInstance ? 1 : 0);
        // Skipping the string when absent keeps the stream in step with CREATOR, which reads one
        // only after a positive marker.
        if (hasInstance) {
            dest.writeString(instance);
        }
    }

}
