/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): the health data manager, over the
 * Honor Health app, which is not here; it holds the context it was made with.
 */
package com.hihonor.fitness.manager;

import android.content.Context;

import com.hihonor.fitness.api.DataManager;

public class DataManagerImpl implements DataManager {
    public static volatile DataManagerImpl instance = null;

    private final Context context;

    public DataManagerImpl(Context context) {
        this.context = context;
    }
}
