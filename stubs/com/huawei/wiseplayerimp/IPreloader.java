/*
 * Stand-in for the WisePlayer implementation's preloader interface (com.huawei.wiseplayerimp), as the SDK's preloader implements it.
 */
package com.huawei.wiseplayerimp;

public interface IPreloader {
    int addCache(String playURL, String vodInfo, int width, int height, int maxProgress, int status);

    int initCache(String cacheConfig, int maxsize);

    int pauseAllTasks();

    void removeAllCache();

    void removeAllTasks();

    int resumeAllTasks();
}
