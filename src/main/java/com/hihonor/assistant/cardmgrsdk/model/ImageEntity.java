/*
 * Pairs a view id with raw image bytes so they can be sent through a Parcel. writeToParcel and the
 * Parcel constructor behind CREATOR must keep the int-then-array order.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable {
    private byte[] imageBytes;

    private int viewId;

    /**
     * The array is stored as given, not copied, so later changes by the caller show through
     * getImageBytes.
     */
    public ImageEntity(int viewId, byte[] imageBytes) {
        this.viewId = viewId;
        this.imageBytes = imageBytes;
    }

    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public int getViewId() {
        return this.viewId;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.viewId);
        // writeByteArray records the length before the bytes. A null array is written as length
        // -1, which createByteArray turns back into null.
        parcel.writeByteArray(this.imageBytes);
    }

    public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
        public ImageEntity createFromParcel(Parcel parcel) {
            return new ImageEntity(parcel);
        }

        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    public ImageEntity(Parcel parcel) {
        this.viewId = parcel.readInt();
        this.imageBytes = parcel.createByteArray();
    }
}
