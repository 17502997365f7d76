/*
 * Carries a view id, an integer type and an Intent so they can cross process boundaries as a
 * Parcelable. writeToParcel writes the two ints and then the Intent. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so any field added or reordered
 * must be changed in both places.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class CardClickPendingIntent implements Parcelable {
    private int viewId;

    private int type;

    private Intent intent;

    public CardClickPendingIntent() {
    }

    public Intent getIntent() {
        return this.intent;
    }

    public int getType() {
        return this.type;
    }

    public int getViewId() {
        return this.viewId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to writeParcelable for the nested Intent. A null intent is written
     * as a null marker and comes back as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.viewId);
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.intent, flags);
    }

    public CardClickPendingIntent(int viewId, int type, Intent intent) {
        this.viewId = viewId;
        this.type = type;
        this.intent = intent;
    }

    public static final Parcelable.Creator<CardClickPendingIntent> CREATOR = new Parcelable.Creator<CardClickPendingIntent>() {
        public CardClickPendingIntent createFromParcel(Parcel parcel) {
            return new CardClickPendingIntent(parcel);
        }

        public CardClickPendingIntent[] newArray(int size) {
            return new CardClickPendingIntent[size];
        }
    };

    public CardClickPendingIntent(Parcel parcel) {
        this.viewId = parcel.readInt();
        this.type = parcel.readInt();
        // Intent's class loader lets the nested Parcelable be resolved on the reading side. The
        // cast depends on writeToParcel having stored an Intent or null.
        this.intent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
    }
}
