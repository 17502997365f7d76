/*
 * Provides the multi-scene feature's Kodein module, which imports multiSceneBindings, and takes
 * its DI container from the application. diContext is read from DIContextHolder on every access
 * and is not stored here.
 */
package com.hihonor.intelligent.feature.multi.scene

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIContext
import unnamed.DIContextHolder
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import unnamed.multiSceneBindings

object FeatureDIModule : DIModuleProvider, DIAware {
    override val diContext: DIContext<*>
        get() = DIContextHolder.diContext

    /**
     * Read on first access; the application must implement DIAware, else ClassCastException.
     */
    override val di: DI by lazy { (AppContext.getApplication() as DIAware).di }

    override val diModule = DI.Module(name = "SceneModule") { import(multiSceneBindings) }
    override val diTrigger: DITrigger? = null

    /**
     * Created once on first access, then shared by every caller of this object.
     */
    val sceneFloorClient: MultiSceneFloorClient by lazy { MultiSceneFloorClient() }
}
