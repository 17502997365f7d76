/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt: one of the user's account entries
 * (type N(), state F(), value P()), as the account app parcels it.
 */
package com.hihonor.honorid.core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAccountInfo implements Parcelable {
    public static final Creator<UserAccountInfo> CREATOR = new Creator<UserAccountInfo>() {
        @Override
        public UserAccountInfo createFromParcel(Parcel in) {
            return new UserAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserAccountInfo[] newArray(int size) {
            return new UserAccountInfo[size];
        }
    };

    private final String accountType;
    private final String accountState;
    private final String accountValue;

    public UserAccountInfo(String accountType, String accountState, String accountValue) {
        this.accountType = accountType;
        this.accountState = accountState;
        this.accountValue = accountValue;
    }

    public String N() {
        return accountType;
    }

    public String F() {
        return accountState;
    }

    public String P() {
        return accountValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountState);
        dest.writeString(accountValue);
    }
}
