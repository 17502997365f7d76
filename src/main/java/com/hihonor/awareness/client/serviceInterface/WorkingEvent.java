/*
 * Reports a work result over Binder: key, type, code, timestamp, status, result and content. The
 * Parcel constructor reads these fields in exactly the order writeToParcel writes them, mixing
 * strings, ints and a long. Both methods must therefore change together.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkingEvent implements Parcelable {
    public String key = null;
    public String type = null;
    public int code = -1;
    public long timestamp = 0;
    public int status = -1;
    public int result;
    public String content;

    public static final Creator<WorkingEvent> CREATOR = new Creator<WorkingEvent>() {
        @Override
        public WorkingEvent createFromParcel(Parcel source) {
            return new WorkingEvent(source);
        }

        @Override
        public WorkingEvent[] newArray(int size) {
            return new WorkingEvent[size];
        }
    };

    /**
     * Each read must match the width of its write: timestamp is a long, while code, status and
     * result are ints. A mismatch shifts every field after it.
     */
    public WorkingEvent(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.code = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.status = parcel.readInt();
        this.result = parcel.readInt();
        this.content = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeInt(code);
        dest.writeLong(timestamp);
        dest.writeInt(status);
        dest.writeInt(result);
        dest.writeString(content);
    }

    public int getResult() {
        return result;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
