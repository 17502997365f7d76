package com.hihonor.intelligent.app

import android.content.Context
import android.content.res.Configuration
import com.hihonor.intelligent.contract.informationflow.IHApplicationServiceManager
import com.huawei.intelligent.component.contentservice.api.ApplicationService

/**
 * ApplicationService管理
 */
class HApplicationServiceManager : IHApplicationServiceManager {

    /**
     * This only becomes true after a successful start, so a failed start is tried again on the
     * next call.
     */
    private var isAppStart = false

    /**
     * ApplicationService is created on first use.
     */
    private val applicationService by lazy { ApplicationService() }

    /**
     * 应用程序启动时的回调方法
     * @param context 上下文对象
     * @param appPackageName 应用程序包名
     * @param appVersion 应用程序版本号
     * @param publicStorage 传给ApplicationService的参数
     * @return 返回应用程序启动是否成功
     */
    override fun startApp(
        context: Context,
        appPackageName: String,
        appVersion: String,
        publicStorage: Map<String, String>,
    ): Boolean {
        if (isAppStart) return true
        isAppStart = applicationService
            .startApp(context, appPackageName, appVersion, publicStorage)
        return isAppStart
    }

    /**
     * 配置更改时会调用此函数。
     * @param context 上下文对象
     * @param configuration 配置对象
     * @return 配置更改是否成功
     */
    override fun onConfigurationChanged(
        context: Context,
        configuration: Configuration,
    ): Boolean {
        // This is not gated by isAppStart, so it is forwarded even if startApp never succeeded.
        return applicationService.onConfigurationChanged(context, configuration)
    }
}
