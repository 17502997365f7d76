/*
 * Supplies, as a DIModuleProvider, a Kodein module named MainPageModule that only imports the
 * MainPageRegistry bindings.
 */
package com.hihonor.intelligent.feature.mainpage

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.MainPageRegistry

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module("MainPageModule") {
        import(MainPageRegistry)
    }
}
