package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each constructor sets one payload. The others keep their markers: count -1, ratio -1.0f, text
 * "".
 */
public class NewsFmDataEvent extends NewsFmBaseEvent {
    public static final Parcelable.Creator<NewsFmDataEvent> CREATOR = new Parcelable.Creator<NewsFmDataEvent>() {
        @Override // android.os.Parcelable.Creator
        public NewsFmDataEvent createFromParcel(Parcel parcel) {
            return new NewsFmDataEvent(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsFmDataEvent[] newArray(int i) {
            return new NewsFmDataEvent[i];
        }
    };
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

    /**
     * Overloads are picked by argument type. (t, 5) sets count, (t, 5f) sets ratio, and (t, "5")
     * sets text.
     */
    public NewsFmDataEvent(int i, int count) {
        super(i);
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the base type and extra. Order is count, text, then ratio, and the Parcel
        // constructor must match it.
        parcel.writeInt(this.count);
        parcel.writeString(this.text);
        parcel.writeFloat(this.ratio);
    }

    public NewsFmDataEvent(int i, String str) {
        super(i);
        this.text = str;
    }

    public NewsFmDataEvent(int i, float f) {
        super(i);
        this.ratio = f;
    }

    public NewsFmDataEvent(Parcel parcel) {
        super(parcel);
        this.count = parcel.readInt();
        this.text = parcel.readString();
        this.ratio = parcel.readFloat();
    }
}
