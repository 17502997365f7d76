package com.hihonor.intelligent.feature.multi.scene

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIContext
import unnamed.DIContextHolder
import unnamed.DIHolder
import unnamed.DiTrigger
import unnamed.multiSceneBindings

object FeatureDIModule : DIModuleProvider, DIHolder {
    override val diContext: DIContext<*>
        get() = DIContextHolder.diContext

    /**
     * Read on first access; the application must implement DIHolder, else ClassCastException.
     */
    override val di: DI by lazy { (AppContext.getApplication() as DIHolder).di }

    override val diModule = DI.Module(name = "SceneModule") { import(multiSceneBindings) }
    override val diTrigger: DiTrigger? = null

    /**
     * Built once on first access, then shared by every caller.
     */
    val sceneFloorClient: MultiSceneFloorClient by lazy { MultiSceneFloorClient() }
}
