/*
 * Extends ISceneClient with getters for the animation, data, view, view-parameter and
 * status-parameter modules, so one object hands out six scene modules in all.
 */
package com.hihonor.intelligent.contract.scene

import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import com.hihonor.intelligent.contract.scene.contract.ISceneDataModule
import com.hihonor.intelligent.contract.scene.contract.ISceneStatusParamsModule
import com.hihonor.intelligent.contract.scene.contract.ISceneViewModule
import com.hihonor.intelligent.contract.scene.contract.ISceneViewParamsModule

interface ISceneFloorManager: ISceneClient {

    /**
     * Each getter may return null, so callers must check before use.
     */
    fun sceneAnimationModule(): ISceneAnimationModule?

    fun sceneDataModule(): ISceneDataModule?

    fun sceneViewModule(): ISceneViewModule?

    fun sceneViewParamsModule(): ISceneViewParamsModule?

    fun sceneStatusParamsModule(): ISceneStatusParamsModule?
}
