/*
 * Reports a display outcome as two strings and an int result code that can be sent across
 * processes as a Parcelable. Fields are written in the order businessId, business, resultCode and
 * read back in the same order by the Parcel constructor that CREATOR calls. Reordering one side
 * without the other would shift every value into the wrong field. toString prints all three for
 * logging.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayResult implements Parcelable {
    private String businessId;

    private String business;

    private int resultCode;

    public DisplayResult() {
    }

    public String getBusiness() {
        return this.business;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * A null string field is printed as 'null' inside the quotes rather than being left out.
     */
    public String toString() {
        return "DisplayResult{businessId='" + this.businessId + '\'' + ", business='" + this.business + '\'' + ", resultCode=" + this.resultCode + '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null and readString returns it as null, so either string may be
        // unset on both sides.
        parcel.writeString(this.businessId);
        parcel.writeString(this.business);
        parcel.writeInt(this.resultCode);
    }

    public DisplayResult(String businessId, String business, int resultCode) {
        this.businessId = businessId;
        this.business = business;
        this.resultCode = resultCode;
    }

    public static final Parcelable.Creator<DisplayResult> CREATOR = new Parcelable.Creator<DisplayResult>() {
        public DisplayResult createFromParcel(Parcel parcel) {
            return new DisplayResult(parcel);
        }

        public DisplayResult[] newArray(int size) {
            return new DisplayResult[size];
        }
    };

    public DisplayResult(Parcel parcel) {
        this.businessId = parcel.readString();
        this.business = parcel.readString();
        this.resultCode = parcel.readInt();
    }
}
