/*
 * Names the app-update DI module and imports AppUpdateModules.module into it, for
 * AppUpdateInitializer to expose.
 */
package com.hihonor.intelligent.feature.appupdate

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.AppUpdateModules
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {
    override val diModule = DI.Module(
        name = "AppUpdateModule",
        init = {
            import(AppUpdateModules.module)
        }
    )
}
