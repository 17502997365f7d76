package com.huawei.wisevideo;

import com.huawei.wiseplayer.playerinterface.PowerPlayer;

/**
 * The weak-network stretch that the device's wireless service announces through ServiceBinder
 * (setWirelessData): when it begins and ends and where playback is now, in seconds. On entering,
 * every live player is told the stretch ahead; on leaving, that it is over. The buffer figures are
 * what a player must bridge: the stretch's length, the time left before it and the time already
 * spent in it.
 */
public final class WirelessState {
    private static volatile int sEnteringTime;

    private static volatile int sLeavingTime;

    private static volatile int sCurrentTime;

    private static volatile int sType;

    private WirelessState() {
    }

    public static void register(Long instanceId, PowerPlayer player) {
        HaPlayerSession.addInstance(instanceId, player);
    }

    public static int getEnteringTime() {
        return sEnteringTime;
    }

    public static void setEnteringTime(int enteringTime) {
        sEnteringTime = enteringTime;
    }

    public static int getLeavingTime() {
        return sLeavingTime;
    }

    public static void setLeavingTime(int leavingTime) {
        sLeavingTime = leavingTime;
    }

    public static void setCurrentTime(int currentTime) {
        sCurrentTime = currentTime;
    }

    public static void setType(int type) {
        sType = type;
    }

    public static int getCacheSize() {
        return Math.max(0, sLeavingTime - sEnteringTime);
    }

    public static int getBandwidthLevel() {
        return Math.max(0, sEnteringTime - sCurrentTime);
    }

    public static int getUsedBuffer() {
        return Math.max(0, sCurrentTime - sEnteringTime);
    }

    /** Each live player hears of the stretch ahead: now, its start and end, and the type. */
    public static void onEnter() {
        for (PowerPlayer player : HaPlayerSession.getInstances()) {
            player.receiveWirelessMsg(sCurrentTime, sEnteringTime, sLeavingTime, sType);
        }
    }

    /** Each live player hears that the stretch is over (limit -1, flag 0). */
    public static void onLeave() {
        for (PowerPlayer player : HaPlayerSession.getInstances()) {
            player.receiveWirelessMsg(-1, sEnteringTime, sLeavingTime, 0);
        }
    }

    public static void clearState() {
        sEnteringTime = 0;
        sLeavingTime = 0;
        sCurrentTime = 0;
        sType = 0;
    }
}
