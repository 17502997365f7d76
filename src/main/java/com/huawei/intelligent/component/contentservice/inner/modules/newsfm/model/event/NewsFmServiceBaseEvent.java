/*
 * Root of the service events: a single int type, which is also all that writeToParcel puts in the
 * Parcel and all the Parcel constructor reads back. The list-change, player-status and
 * service-data events extend it and add their own fields.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BuilderFieldAppender;
import unnamed.LogMessageBuilder;

public class NewsFmServiceBaseEvent implements Parcelable {
    public static final Parcelable.Creator<NewsFmServiceBaseEvent> CREATOR = new Parcelable.Creator<NewsFmServiceBaseEvent>() {
        @Override // android.os.Parcelable.Creator
        public NewsFmServiceBaseEvent createFromParcel(Parcel parcel) {
            return new NewsFmServiceBaseEvent(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsFmServiceBaseEvent[] newArray(int size) {
            return new NewsFmServiceBaseEvent[size];
        }
    };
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
        // Subclasses that do not override this print only the type.
        return BuilderFieldAppender.appendEnd(LogMessageBuilder.newBuilder("NewsFmServiceBaseEvent{mType="), this.type, '}');
    }

    /**
     * The type is the only state kept here; subclasses pass their own value, such as the
     * list-change event's 203.
     */
    public NewsFmServiceBaseEvent(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
    }

    public NewsFmServiceBaseEvent(Parcel parcel) {
        this.type = parcel.readInt();
    }
}
