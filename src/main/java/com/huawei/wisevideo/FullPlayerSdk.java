package com.huawei.wisevideo;

import android.content.Context;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.util.common.PlayerStateUtils;
import com.huawei.wisevideo.util.hianalytics.HAReporter;
import com.huawei.wisevideo.util.log.Logger;

/**
 * The full flavour's engine SDK behind WisePlayer: init loads the engine's native libraries and
 * marks the player state abnormal when they don't load; its players are what the factory hands
 * WisePlayer. The engine's libraries are not shipped here, so its players take no call.
 */
public class FullPlayerSdk implements IMediaPlayer {
    private static final String TAG = "FullPlayerSdk";

    private static final String ENGINE_LIBRARY = "dmpbase";

    private static InitParam sParam;

    private static String sAbnormalReason;

    private final int engineType;

    public FullPlayerSdk(int engineType) {
        this.engineType = engineType;
    }

    public static void init(Context context, InitParam param, OnSDKUpdateListener listener,
                            OnStartupListener startListener) {
        sParam = param;
        if (!LibraryLoader.load(context, ENGINE_LIBRARY)) {
            sAbnormalReason = LibraryLoader.getErrorMessage();
            PlayerStateUtils.setState(PlayerStateUtils.STATE_ABNORMAL);
            Logger.w(TAG, "engine not loaded: " + sAbnormalReason);
        }
    }

    /** Downloads the engine when init asked for dynamic loading; no update source is reachable here. */
    public static void update() {
        if (sParam == null || !sParam.isDynamicLoad()) {
            Logger.i(TAG, "update: dynamic load off");
            return;
        }
        Logger.w(TAG, "update: no engine update source");
    }

    /** Nothing is downloading, so there is nothing left to cancel. */
    public static boolean cancelUpdate() {
        return true;
    }

    public static void checkUpdate() {
        update();
    }

    public void commitOp001Data(Context context) {
        if (!HAReporter.getInstance().isEnabled()) {
            return;
        }
        Logger.i(TAG, "commitOp001Data engine:" + engineType);
    }

    /** Hands the reason of the last failed init to the reporter once, then the state is normal again. */
    public void commitAbnormalData() {
        if (!HAReporter.getInstance().isEnabled()) {
            return;
        }
        Logger.i(TAG, "commitAbnormalData: " + sAbnormalReason);
        sAbnormalReason = null;
        PlayerStateUtils.setState(PlayerStateUtils.STATE_NORMAL);
    }
}
