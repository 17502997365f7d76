/*
 * Implements ISceneFloorManager by owning one instance of each of the six scene modules and
 * returning that same instance from the matching getter. Each module is built on its first
 * request, so a module that is never asked for is never created. This class links no module to
 * another, so the getters may be called in any order.
 */
package com.hihonor.intelligent.feature.scene2.contract

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import com.hihonor.intelligent.contract.scene.contract.ISceneDataModule
import com.hihonor.intelligent.contract.scene.contract.ISceneStateModule
import com.hihonor.intelligent.contract.scene.contract.ISceneStatusParamsModule
import com.hihonor.intelligent.contract.scene.contract.ISceneViewModule
import com.hihonor.intelligent.contract.scene.contract.ISceneViewParamsModule
import com.hihonor.intelligent.feature.scene2.contract.module.SceneAnimationModule
import com.hihonor.intelligent.feature.scene2.contract.module.SceneDataModule
import com.hihonor.intelligent.feature.scene2.contract.module.SceneStateModule
import com.hihonor.intelligent.feature.scene2.contract.module.SceneStatusParamsModule
import com.hihonor.intelligent.feature.scene2.contract.module.SceneViewModule
import com.hihonor.intelligent.feature.scene2.contract.module.SceneViewParamsModule

class SceneFloorManager : ISceneFloorManager {
    /**
     * NONE does no locking, so each module must first be requested from one thread at a time;
     * concurrent first calls may each create their own instance.
     */
    private val sceneStateModule by lazy(LazyThreadSafetyMode.NONE) { SceneStateModule() }
    private val sceneAnimationModule by lazy(LazyThreadSafetyMode.NONE) { SceneAnimationModule() }
    private val sceneDataModule by lazy(LazyThreadSafetyMode.NONE) { SceneDataModule() }
    private val sceneStatusParamsModule by lazy(LazyThreadSafetyMode.NONE) { SceneStatusParamsModule() }
    private val sceneViewParamsModule by lazy(LazyThreadSafetyMode.NONE) { SceneViewParamsModule() }
    private val sceneViewModule by lazy(LazyThreadSafetyMode.NONE) { SceneViewModule() }

    /**
     * Every call returns the same cached module, so state set through one getter is seen by later
     * callers.
     */
    override fun sceneAnimationModule(): ISceneAnimationModule {
        return sceneAnimationModule
    }

    override fun sceneDataModule(): ISceneDataModule {
        return sceneDataModule
    }

    override fun sceneStateModule(): ISceneStateModule {
        return sceneStateModule
    }

    override fun sceneStatusParamsModule(): ISceneStatusParamsModule {
        return sceneStatusParamsModule
    }

    override fun sceneViewModule(): ISceneViewModule {
        return sceneViewModule
    }

    override fun sceneViewParamsModule(): ISceneViewParamsModule {
        return sceneViewParamsModule
    }
}
