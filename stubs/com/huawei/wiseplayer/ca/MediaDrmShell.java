/*
 * Stand-in for the WisePlayer SDK's MediaDrmShell (com.huawei.wiseplayer.ca): a thin shell over the
 * platform's android.media.MediaDrm for one DRM scheme.
 */
package com.huawei.wiseplayer.ca;

import android.media.MediaDrm;
import android.util.Log;

import java.util.UUID;

public class MediaDrmShell {
    private static final String TAG = "MediaDrmShell";

    private MediaDrm mediaDrm;

    public static boolean isCryptoSchemeSupported(UUID uuid) {
        try {
            return uuid != null && MediaDrm.isCryptoSchemeSupported(uuid);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Opens the scheme's MediaDrm: 0 on success, -1 when the platform can't. */
    public int newMediaDrm(UUID uuid) {
        release();
        try {
            mediaDrm = new MediaDrm(uuid);
            return 0;
        } catch (Exception e) {
            Log.w(TAG, "newMediaDrm failed: " + e);
            mediaDrm = null;
            return -1;
        }
    }

    /** Asks for a provisioning request; its data and URL (or the failure) go into the result. */
    public void getProvisionRequest(ResultCode result) {
        if (mediaDrm == null) {
            result.code = -1;
            return;
        }
        try {
            MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
            result.code = 0;
            result.data = request.getData();
            result.url = request.getDefaultUrl();
        } catch (RuntimeException e) {
            Log.w(TAG, "getProvisionRequest failed: " + e);
            result.code = -1;
        }
    }

    public void release() {
        if (mediaDrm != null) {
            try {
                mediaDrm.close();
            } catch (RuntimeException e) {
                Log.w(TAG, "release failed: " + e);
            }
            mediaDrm = null;
        }
    }

    /** What a call gave: a code (0 success), and its data and URL. */
    public static class ResultCode {
        public int code = -1;
        public byte[] data;
        public String url;
    }
}
