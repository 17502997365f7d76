package com.huawei.intelligent.component.contentservice.api;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Map;

/**
 * 初始化设置相关接口
 *
 */
public interface ApplicationServiceInterface {
    /**
     * 启动应用
     *
     * @param context context
     * @param packageName packageName
     * @param versionName versionName
     * @return true or false
     */
    boolean startApp(Context context, String packageName, String versionName,
        Map<String, String> startSettings);

    /**
     * onConfigurationChanged
     *
     * @param newConfig newConfig
     * @return true or false
     */
    boolean onConfigurationChanged(Context context, Configuration newConfig);
}
