/*
 * Adds a count, a text and a ratio to a base event. Each constructor sets only one of them, so the
 * other two keep their defaults of -1, "" and -1.0f. A reader can tell which value was supplied by
 * seeing which one differs from its default. After the base fields, the Parcel holds count, text
 * and ratio, in that order.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsFmDataEvent extends NewsFmBaseEvent {
    public static final Parcelable.Creator<NewsFmDataEvent> CREATOR = new Parcelable.Creator<NewsFmDataEvent>() {
        @Override // android.os.Parcelable.Creator
        public NewsFmDataEvent createFromParcel(Parcel parcel) {
            return new NewsFmDataEvent(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsFmDataEvent[] newArray(int size) {
            return new NewsFmDataEvent[size];
        }
    };
    /**
     * The defaults -1, -1.0f and "" act as "not set" markers for the fields no constructor was
     * given.
     */
    public int count = -1;
    public float ratio = -1.0f;
    public String text = "";

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return this.count;
    }

    public float getRatio() {
        return this.ratio;
    }

    public String getText() {
        return this.text;
    }

    public NewsFmDataEvent(int type, int count) {
        super(type);
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the base type and extra first, matching the super(parcel) call that comes first
        // in the Parcel constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.count);
        parcel.writeString(this.text);
        parcel.writeFloat(this.ratio);
    }

    public NewsFmDataEvent(int type, String text) {
        super(type);
        this.text = text;
    }

    public NewsFmDataEvent(int type, float ratio) {
        super(type);
        this.ratio = ratio;
    }

    public NewsFmDataEvent(Parcel parcel) {
        super(parcel);
        // Reads count, text and ratio in the same order writeToParcel wrote them.
        this.count = parcel.readInt();
        this.text = parcel.readString();
        this.ratio = parcel.readFloat();
    }
}
