package com.huawei.wisevideo;

import com.huawei.wiseplayer.playerinterface.PowerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The live players of the process by instance id: a player joins when made and leaves on release. */
public final class HaPlayerSession {
    private static final Map<Long, PowerPlayer> INSTANCES = new ConcurrentHashMap<>();

    private HaPlayerSession() {
    }

    static void addInstance(Long instanceId, PowerPlayer player) {
        if (instanceId != null && player != null) {
            INSTANCES.put(instanceId, player);
        }
    }

    public static void removeInstance(Long instanceId) {
        if (instanceId != null) {
            INSTANCES.remove(instanceId);
        }
    }

    static List<PowerPlayer> getInstances() {
        return new ArrayList<>(INSTANCES.values());
    }
}
