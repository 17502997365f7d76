/*
 * Supplies the scene feature's Kodein module, built by importing the service, repository, provider
 * and controller binding modules. It also registers a scene floor client. The container is the
 * application context's own and is read lazily, so AppContext.context must be a DIAware before di
 * or floorManager is first used. initModule registers SceneFloorClient under "Scene" and skips
 * registration when floorManager is null.
 */
package com.hihonor.intelligent.feature.scene

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.ControllerBinding
import unnamed.ProviderBinding
import unnamed.RepositoryBinding
import unnamed.ServiceBinding

object FeatureDIModule : DIModuleProvider, DIAware {

    override val di: DI by lazy {
        (AppContext.context as DIAware).di
    }

    private val floorManager: IFloorManager? by instance()

    override val diModule = DI.Module(name = "SceneModule") {
        import(ServiceBinding.module)
        import(RepositoryBinding.module)
        import(ProviderBinding.module)
        import(ControllerBinding.module)
    }

    /**
     * The JVM name keeps this function apart from the diModule property's generated getDiModule
     * getter.
     */
    @JvmName("getDiModuleFunction")
    fun getDiModule(): DI.Module = diModule

    override val diContext: DIContext<*>
        get() = super<DIAware>.diContext

    override val diTrigger: DITrigger?
        get() = null

    fun initModule() {
        floorManager?.registerClient(
            "Scene",
            SceneFloorClient()
        )
    }
}
