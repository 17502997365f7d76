/*
 * Stand-in for UserInfo of Honor's customer-support SDK (com.hihonor.android.support.global): what
 * the app tells the SDK about the signed-in user.
 */
package com.hihonor.android.support.global;

public interface UserInfo {
    String getAccessToken();

    String getUserId();
}
