/*
 * Passes the router, network and setting-center storage modules, in that order, to the builder of
 * the welcome DI module.
 */
package com.hihonor.intelligent.feature.welcome

import unnamed.NetworkModule
import unnamed.RouterModule
import unnamed.ky
import unnamed.settingCenterStorageModule

object ModuleConfigurator : (ky.b) -> Unit {
    override fun invoke(builder: ky.b) = with(builder) {
        a(RouterModule)
        a(NetworkModule)
        a(settingCenterStorageModule)
    }
}
