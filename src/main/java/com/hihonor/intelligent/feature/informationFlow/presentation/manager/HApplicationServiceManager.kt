/*
 * Wraps the injected ApplicationService so that a successful startApp is remembered: later calls
 * return true without calling the service again. A failed start leaves the flag false, so the next
 * call tries again. Configuration changes are passed straight through, and the service's result is
 * returned.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import android.content.Context
import android.content.res.Configuration
import com.hihonor.intelligent.contract.informationflow.IHApplicationServiceManager
import com.huawei.intelligent.component.contentservice.api.ApplicationService
import org.kodein.di.instance

class HApplicationServiceManager : DIManager(), IHApplicationServiceManager {
    private val applicationService: ApplicationService by instance()
    private var isAppStart = false
    override fun startApp(
        context: Context?,
        appPackageName: String?,
        appVersion: String?,
        map: Map<String, String>?
    ): Boolean {
        if (isAppStart) {
            return true
        }
        isAppStart = applicationService.startApp(context, appPackageName, appVersion, map)
        return isAppStart
    }

    override fun onConfigurationChanged(applicationContext: Context?, config: Configuration?): Boolean {
        return applicationService.onConfigurationChanged(applicationContext, config)
    }
}
