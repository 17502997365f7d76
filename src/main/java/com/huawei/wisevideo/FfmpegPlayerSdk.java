package com.huawei.wisevideo;

import android.content.Context;

import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.util.common.PlayerStateUtils;
import com.huawei.wisevideo.util.log.Logger;

/** The ffmpeg flavour's engine SDK behind WisePlayer: init loads the FFV player's native library. */
public final class FfmpegPlayerSdk {
    private static final String TAG = "FfmpegPlayerSdk";

    private FfmpegPlayerSdk() {
    }

    public static void init(Context context, InitParam param, OnSDKUpdateListener listener,
                            OnStartupListener startListener) {
        if (!LibraryLoader.isLoaded()) {
            PlayerStateUtils.setState(PlayerStateUtils.STATE_ABNORMAL);
            Logger.w(TAG, "ffmpeg engine not loaded: " + LibraryLoader.getErrorMessage());
        }
    }
}
