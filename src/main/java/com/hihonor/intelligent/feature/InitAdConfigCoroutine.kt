/*
 * Starts the ad SDK from the stored app config, then notifies the initializer that the ad config
 * has loaded.
 */
package com.hihonor.intelligent.feature

import android.content.Context
import com.hihonor.intelligent.appconfig.AppConfigManager
import unnamed.AdConfigInfo
import unnamed.AdUtil

internal fun initAdConfigCoroutine(context: Context, initializer: InfoCardInitializer) {
    val managerAd = AppConfigManager
    val adConfig = managerAd.loadAdConfigInfo()
    // With no stored config the SDK is not started and onAdConfigLoaded is never called.
    if (adConfig != null) {
        val configInfo = AdConfigInfo(
            appId = adConfig.appId,
            appKey = adConfig.appKey,
            weChatId = adConfig.weChatId,
            isAdTest = adConfig.isAdTest
        )
        AdUtil.initAdSdk(configInfo, context)
        initializer.onAdConfigLoaded()
    }
}
