/*
 * Builds the welcome feature's Kodein module once, at object initialization, by importing its
 * repository, data-source and mapper modules; with silent override disabled, a duplicate binding
 * among them is rejected.
 */
package com.hihonor.intelligent.feature.welcome

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.welcomeDataSourceModule
import unnamed.welcomeMapperModule
import unnamed.welcomeRepositoryModule

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module

    init {
        diModule = DI.Module(
            name = "WelcomeModule",
            allowSilentOverride = false
        ) {
            import(welcomeRepositoryModule)

            import(welcomeDataSourceModule)

            import(welcomeMapperModule)
        }
    }

}
