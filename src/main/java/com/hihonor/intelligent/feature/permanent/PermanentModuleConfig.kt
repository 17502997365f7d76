/*
 * Fills the PermanentModule builder by importing PermanentCoreModule's module and then
 * PermanentFeatureModule's module, in that order.
 */
package com.hihonor.intelligent.feature.permanent

import org.kodein.di.DI
import unnamed.PermanentCoreModule
import unnamed.PermanentFeatureModule

object PermanentModuleConfig : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.import(PermanentCoreModule.module)
        builder.import(PermanentFeatureModule.module)
    }
}
