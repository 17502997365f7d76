/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): the service behind a recommended
 * widget. Parcelable, as the card event bundle carries it ("service_info").
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceInfo implements Parcelable {
    public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            ServiceInfo info = new ServiceInfo();
            info.serviceType = in.readString();
            return info;
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };

    private String serviceType;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceType);
    }
}
