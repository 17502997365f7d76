/*
 * Describes one CDN server entry with three integers and four strings, and carries them across an
 * Android Parcel in a fixed order. Equality compares every field except switchReason, so two
 * entries that differ only in switchReason are equal. toString prints all seven fields.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PECdnInfo implements Parcelable
{

    public PECdnInfo()
    {
    }

    /**
     * Overriding Parcelable class describeContents.
     *
     * @return 0
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Overriding Parcelable class writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Ints go first, then strings; the Parcel constructor reads the same seven values in the
        // same order, so a new field must take the same position in both methods.
        dest.writeInt(switchReason);
        dest.writeInt(serverWeight);
        dest.writeInt(clusterLevel);
        dest.writeString(cdnId);
        dest.writeString(serverId);
        dest.writeString(clusterId);
        dest.writeString(cdnUrl);
    }

    public PECdnInfo(Parcel dest)
    {
        switchReason = dest.readInt();
        serverWeight = dest.readInt();
        clusterLevel = dest.readInt();
        cdnId = dest.readString();
        serverId = dest.readString();
        clusterId = dest.readString();
        cdnUrl = dest.readString();
    }

    public static final Creator<PECdnInfo> CREATOR = new Parcelable.Creator<PECdnInfo>() {
        public PECdnInfo createFromParcel(Parcel in) {
            return new PECdnInfo(in);
        }

        public PECdnInfo[] newArray(int size) {
            return new PECdnInfo[size];
        }
    };

    @Override
    public int hashCode() {
        // Uses only the two int fields, and equals compares both of them, so equal objects always
        // share a hash. For example, weight 3 with level 2 gives 5, the same as weight 2 with
        // level 3; those two are not equal and only collide.
        return serverWeight + clusterLevel;
    }

    @Override
    public boolean equals(Object object) {
        if ((object == null) || !(object instanceof PECdnInfo)) {
            return false;
        }
        PECdnInfo cdn = (PECdnInfo)object;
        // TextUtils.equals treats two null strings as equal, so ids and URLs left unset on both
        // sides still match.
        if ((serverWeight == cdn.serverWeight) && (clusterLevel == cdn.clusterLevel)
                && (TextUtils.equals(cdnId, cdn.cdnId))
                && (TextUtils.equals(serverId, cdn.serverId))
                && (TextUtils.equals(clusterId, cdn.clusterId))
                && (TextUtils.equals(cdnUrl, cdn.cdnUrl))) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("serverWeight:").append(serverWeight).append(" clusterLevel:")
                .append(clusterLevel).append(" cdnId:").append(cdnId).append(" serverId:").append(serverId)
                .append(" clusterId:").append(clusterId).append(" cdnUrl:").append(cdnUrl)
                .append(" switchReason:").append(switchReason)
                .toString();
    }

    public int    switchReason;

    public int    serverWeight;

    public int    clusterLevel;

    public String cdnId;

    public String serverId;

    public String clusterId;

    public String cdnUrl;
}
