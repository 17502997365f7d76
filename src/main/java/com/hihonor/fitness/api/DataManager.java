package com.hihonor.fitness.api;

import android.os.Bundle;

/**
 * Access to the health data of the health service.
 */
public interface DataManager {
    /**
     * Receives the result of a health data query.
     */
    interface HealthDataCallback {
        void onSuccess(Bundle extras);

        void onFail(int errorCode, String msg);
    }
}
