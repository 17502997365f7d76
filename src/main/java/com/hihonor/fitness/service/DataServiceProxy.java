/*
 * Holds the health data service interface that DataServiceBinder hands over, and forwards
 * today-data requests to it. fetchTodayData checks the API level, validates its arguments and
 * unboxes the type list into an int array. It then makes the remote call with a callback stub that
 * relays success or failure to the caller's callback.
 */
package com.hihonor.fitness.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.health.provider.HealthDataTodayCallback;
import com.health.provider.IHealthDataService;
import com.hihonor.fitness.api.DataManager;
import com.hihonor.fitness.constants.WearKitException;
import com.hihonor.fitness.manager.ApiLevelManager;
import com.hihonor.fitness.utils.LogUtil;

import java.util.List;

public class DataServiceProxy {
    private static final String TAG = DataServiceProxy.class.getSimpleName();

    private static volatile DataServiceProxy sInstance = null;

    /**
     * Written by DataServiceBinder from its connection callbacks and from unbind; it is null
     * whenever no connection is live.
     */
    private IHealthDataService service;

    private DataServiceProxy() {}

    public static DataServiceProxy getInstance() {
        if (sInstance == null) {
            synchronized (DataServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new DataServiceProxy();
                }
            }
        }
        return sInstance;
    }

    public void setHealthDataService(IHealthDataService service) {
        this.service = service;
        if (service == null) {
            LogUtil.warn(TAG, "null health data service");
        }
    }

    /**
     * Throws 15 when the API key "today_data_base" is not supported, and 5 for a null or empty
     * list or a null callback. Failures of the remote call itself, including a null service that
     * raises a NullPointerException, are only logged, and the caller's callback is then never
     * invoked.
     */
    public void fetchTodayData(List<Integer> typeList, DataManager.HealthDataCallback healthDataCallback)
            throws WearKitException {
        if (!ApiLevelManager.getInstance().isApiSupported("today_data_base")) {
            LogUtil.error(TAG, "registerManyItem failed as health version is low");
            throw new WearKitException(15);
        }
        if (typeList == null || healthDataCallback == null) {
            LogUtil.error(TAG, "typeList or healthDataCallback is null");
            throw new WearKitException(5);
        }
        if (typeList.isEmpty()) {
            LogUtil.error(TAG, "typeList content is null");
            throw new WearKitException(5);
        }

        // Unboxes each element, so [1, 3] becomes {1, 3}; a null element throws a
        // NullPointerException here, outside the try, and that exception reaches the caller.
        int[] typeArray = typeList.stream().mapToInt(Integer::valueOf).toArray();
        try {
            service.getTodayData(
                    typeArray,
                    new HealthDataTodayCallback.HealthDataTodayCallbackStub() {
                        @Override
                        public void onSuccess(Bundle extras) {
                            // Runs on a binder thread; exceptions from the caller's callback are
                            // logged so they do not travel back into the remote call.
                            try {
                                healthDataCallback.onSuccess(extras);
                            } catch (Exception e) {
                                LogUtil.error(TAG, "getTodayData onSuccess Exception:" + e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            LogUtil.error(TAG, "onFail errCode:" + errorCode + " errMsg:" + msg);
                            try {
                                healthDataCallback.onFail(errorCode, msg);
                            } catch (Exception e) {
                                LogUtil.error(TAG, "getTodayData onFail Exception:" + e.getMessage());
                            }
                        }
                    });
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getTodayData RemoteException:" + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "getTodayData Exception:" + e.getMessage());
        }
    }
}
