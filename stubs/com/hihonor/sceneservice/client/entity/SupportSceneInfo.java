/*
 * Stand-in for Honor's scene service client SDK (com.hihonor.sceneservice): the scenes the scene service
 * supports, parcelled from it.
 */
package com.hihonor.sceneservice.client.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class SupportSceneInfo implements Parcelable {
    public static final Creator<SupportSceneInfo> CREATOR = new Creator<SupportSceneInfo>() {
        @Override
        public SupportSceneInfo createFromParcel(Parcel in) {
            SupportSceneInfo info = new SupportSceneInfo();
            in.readStringList(info.sceneIds);
            return info;
        }

        @Override
        public SupportSceneInfo[] newArray(int size) {
            return new SupportSceneInfo[size];
        }
    };

    private final List<String> sceneIds = new ArrayList<>();

    public List<String> getSceneIds() {
        return sceneIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(sceneIds);
    }

    @Override
    public String toString() {
        return "SupportSceneInfo" + sceneIds;
    }
}
