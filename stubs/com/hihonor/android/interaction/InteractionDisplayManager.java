/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction;

import android.util.Log;

import com.hihonor.android.interaction.display.InteractionRegisterListener;
import com.hihonor.android.interaction.display.Shape;
import com.hihonor.android.interaction.display.SystemEntrance;
import com.hihonor.android.interaction.display.SystemEntranceInfo;

public final class InteractionDisplayManager {
    private static final String TAG = "InteractionDisplay";

    private InteractionDisplayManager() {
    }

    /** Registers a host entrance; refused (false): there is no interaction display service. */
    public static boolean registerEntrance(SystemEntranceInfo info, InteractionRegisterListener listener) {
        Log.i(TAG, "registerEntrance: no interaction display service on this device");
        return false;
    }

    public static boolean unregisterEntrance(SystemEntrance entrance) {
        return false;
    }

    public static boolean notifyDisplayShowed(String instanceId, SystemEntrance entrance, Shape shape) {
        return false;
    }

    public static boolean notifyDisplayHidden(String instanceId, SystemEntrance entrance, Shape shape) {
        return false;
    }

    public static boolean notifyDisplayDeleted(String instanceId, SystemEntrance entrance, Shape shape) {
        return false;
    }
}
