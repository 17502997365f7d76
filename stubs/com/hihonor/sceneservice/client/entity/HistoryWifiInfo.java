/*
 * Stand-in for Honor's scene service client SDK (com.hihonor.sceneservice): a Wi-Fi network the device has
 * used, parcelled from the scene service.
 */
package com.hihonor.sceneservice.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryWifiInfo implements Parcelable {
    public static final Creator<HistoryWifiInfo> CREATOR = new Creator<HistoryWifiInfo>() {
        @Override
        public HistoryWifiInfo createFromParcel(Parcel in) {
            return new HistoryWifiInfo(in.readString(), in.readString());
        }

        @Override
        public HistoryWifiInfo[] newArray(int size) {
            return new HistoryWifiInfo[size];
        }
    };

    private final String ssid;
    private final String bssid;

    public HistoryWifiInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
    }
}
