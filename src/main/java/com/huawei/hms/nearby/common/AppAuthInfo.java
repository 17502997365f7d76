/*
 * Holds one app's credentials (app ID, package name, API key, fingerprint, signature and
 * certificate fingerprint) and moves them across a Parcel. Setters fill the fields one at a time
 * after the no-arg constructor, while the Parcel constructor fills all six at once through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same six-field order, because
 * strings are read back by position.
 */
package com.huawei.hms.nearby.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import unnamed.LogMessageBuilder;

/**
 * App credentials object including App ID, package name, API key, fingerprint and signature.
 */
public class AppAuthInfo implements Parcelable {
    public static final Creator<AppAuthInfo> CREATOR = new Creator<AppAuthInfo>() {
        @Override
        public AppAuthInfo createFromParcel(Parcel source) {
            return new AppAuthInfo(source);
        }

        @Override
        public AppAuthInfo[] newArray(int size) {
            return new AppAuthInfo[size];
        }
    };

    private String apiKey;
    private String pkgName;
    private String appId;
    private String fingerprint;
    private String signature;
    private String certFingerprint;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only app ID, package name and a masked API key are printed: the key shows as "null" when
        // null or empty and "****" otherwise, and the fingerprint and signature fields never
        // appear.
        return LogMessageBuilder.builderOf("AppId=").append(
            appId).append(" pkgName=").append(pkgName).append(" apiKey=").append(
                TextUtils.isEmpty(apiKey) ? "null" : "****").toString();
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCertFingerprint(String certFingerprint) {
        this.certFingerprint = certFingerprint;
    }

    public AppAuthInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order alone
     * would shift every value into the wrong field.
     */
    public AppAuthInfo(Parcel in) {
        this.appId = in.readString();
        this.pkgName = in.readString();
        this.apiKey = in.readString();
        this.fingerprint = in.readString();
        this.signature = in.readString();
        this.certFingerprint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // ParcelHelper.prepareParcel runs before any field is written, so anything it adds comes
        // ahead of appId in the stream.
        ParcelHelper.prepareParcel(out);
        out.writeString(appId);
        out.writeString(pkgName);
        out.writeString(apiKey);
        out.writeString(fingerprint);
        out.writeString(signature);
        out.writeString(certFingerprint);
    }
}
