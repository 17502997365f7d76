/*
 * Stand-in for Honor Push (com.hihonor.push.sdk), not rebuilt: the device has no Honor push service, so push is
 * not supported and a token request fails with ERROR_NOT_SUPPORTED.
 */
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    public static final int ERROR_NOT_SUPPORTED = 8002008;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInitToken) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "push service not supported");
        }
    }
}
