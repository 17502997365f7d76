/*
 * Supplies the scene Kodein module, importing SceneDataModule once, and serves as a DIAware entry
 * point resolving from the application's container with the shared default context.
 */
package com.hihonor.intelligent.feature.scene2

import com.hihonor.intelligent.contract.AppContext
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.scene2.presentation.SceneFloorClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import com.hihonor.intelligent.contract.DIContextHolder

object FeatureDIModule : DIModuleProvider,DIAware {

    /**
     * Resolved on first access; the cast fails if the application context is not DIAware.
     */
    override val di: DI by lazy {
        (AppContext.getContext() as DIAware).di
    }

    override val diContext: DIContext<*>
        get() = DIContextHolder.defaultContext

    override val diTrigger: DITrigger?
        get() = null

    val sceneFloorClient: SceneFloorClient by lazy {
        SceneFloorClient()
    }

    override val diModule = DI.Module(name = "SceneModule") {
        importOnce(SceneDataModule.module)
    }

}
