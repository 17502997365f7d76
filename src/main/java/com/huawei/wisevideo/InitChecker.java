package com.huawei.wisevideo;

import android.content.Context;

import com.huawei.wisevideo.util.common.PlayerStateUtils;
import com.huawei.wisevideo.util.log.Logger;

/**
 * Checks, once a player is made after init, whether the engine came up; an engine whose init
 * failed leaves the player state abnormal, which is logged once per process.
 */
public final class InitChecker {
    private static final String TAG = "InitChecker";

    private static volatile InitChecker sInstance;

    private boolean checked;

    private InitChecker() {
    }

    public static InitChecker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (InitChecker.class) {
                if (sInstance == null) {
                    sInstance = new InitChecker();
                }
            }
        }
        return sInstance;
    }

    public synchronized void check() {
        if (checked) {
            return;
        }
        checked = true;
        if (PlayerStateUtils.getState() == PlayerStateUtils.STATE_ABNORMAL) {
            Logger.w(TAG, "player engine init failed");
        }
    }
}
