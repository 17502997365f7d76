/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): the watch face manager, over the
 * Honor Health app, which is not here; it holds the context it was made with.
 */
package com.hihonor.fitness.manager;

import android.content.Context;

import com.hihonor.fitness.api.WatchFaceManager;

public class WatchFaceManagerImpl implements WatchFaceManager {
    public static volatile WatchFaceManagerImpl instance = null;

    private final Context context;

    public WatchFaceManagerImpl(Context context) {
        this.context = context;
    }
}
