/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): the SDK's API level and the health
 * service's. An API is supported once the service is known to be at the SDK's level or above.
 */
package com.hihonor.fitness.manager;

public class ApiLevelManager {
    private static final ApiLevelManager INSTANCE = new ApiLevelManager();

    public int apiLevel = 1;
    public int serviceApiLevel;

    public static ApiLevelManager getInstance() {
        return INSTANCE;
    }

    public boolean isApiSupported(String apiKey) {
        return serviceApiLevel > 0 && serviceApiLevel >= apiLevel;
    }
}
