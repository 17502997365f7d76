/*
 * Event with an int type and an optional extra string that can cross process boundaries as a
 * Parcelable. The Parcel layout is the type followed by the extra. Subclasses call
 * super.writeToParcel and super(parcel) first, so this pair always comes before their own fields.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BuilderFieldAppender;
import unnamed.LogMessageBuilder;

public class NewsFmBaseEvent implements Parcelable {
    public static final Parcelable.Creator<NewsFmBaseEvent> CREATOR = new Parcelable.Creator<NewsFmBaseEvent>() {
        @Override // android.os.Parcelable.Creator
        public NewsFmBaseEvent createFromParcel(Parcel parcel) {
            return new NewsFmBaseEvent(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsFmBaseEvent[] newArray(int size) {
            return new NewsFmBaseEvent[size];
        }
    };
    /**
     * Stays null when the one-argument constructor is used.
     */
    public String extra;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Prints only the type; the extra is not shown.
        return BuilderFieldAppender.appendEnd(LogMessageBuilder.newBuilder("NewsFmBaseEvent{mType="), this.type, '}');
    }

    public NewsFmBaseEvent(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
        parcel.writeString(this.extra);
    }

    public NewsFmBaseEvent(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public NewsFmBaseEvent(Parcel parcel) {
        // Must read in the order writeToParcel wrote: type, then extra.
        this.type = parcel.readInt();
        this.extra = parcel.readString();
    }

    public String getExtra() {
        return this.extra;
    }
}
