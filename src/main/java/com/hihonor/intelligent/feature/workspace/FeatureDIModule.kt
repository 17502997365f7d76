/*
 * Builds the workspace feature's Kodein module at object initialization by importing its
 * data-source and repository modules, with silent overriding of bindings disabled.
 */
package com.hihonor.intelligent.feature.workspace

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.workSpaceDataSourceModule
import unnamed.workSpaceRepositoryModule

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module

    init {
        diModule = DI.Module(
            name = "WorkSpaceModule",
            allowSilentOverride = false
        ) {

            import(workSpaceDataSourceModule)

            import(workSpaceRepositoryModule)

        }
    }

}
