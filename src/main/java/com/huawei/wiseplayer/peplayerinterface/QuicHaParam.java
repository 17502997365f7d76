/*
 * Bundles a report address, a report tag and a privacy-protection switch for passing through a
 * Parcel, and writeToParcel and the Parcel constructor both use the order reportUrl, haTag, flag.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class QuicHaParam implements Parcelable {

    /**
     * 上报地址
     */
    private String reportUrl;

    /**
     * 上报标识
     */
    private String haTag;

    /**
     * 是否启用隐私信息保护
     */
    private boolean enablePrivacyPolic;

    public String getHaTag() {
        return haTag;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isEnablePrivacyPolic() {
        return enablePrivacyPolic;
    }

    public void setEnablePrivacyPolic(boolean enablePrivacyPolic) {
        this.enablePrivacyPolic = enablePrivacyPolic;
    }

    public void setHaTag(String haTag) {
        this.haTag = haTag;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<QuicHaParam> CREATOR = new Creator<QuicHaParam>() {
        public QuicHaParam createFromParcel(Parcel in) {
            return new QuicHaParam(in);
        }

        public QuicHaParam[] newArray(int size) {
            return new QuicHaParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString then yields null, so unset strings survive the
        // round trip.
        dest.writeString(reportUrl);
        dest.writeString(haTag);
        // The flag goes as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enablePrivacyPolic ? 1 : 0));
    }

    public QuicHaParam() {
    }

    public QuicHaParam(Parcel in) {
        reportUrl = in.readString();
        haTag = in.readString();
        // Any nonzero byte reads back as true, matching the 1 written for an enabled flag.
        enablePrivacyPolic = in.readByte() != 0;
    }
}
