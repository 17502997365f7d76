/*
 * Exposes a scene-state module, which may be null.
 */
package com.hihonor.intelligent.contract.scene

import com.hihonor.intelligent.contract.scene.contract.ISceneStateModule

interface ISceneClient {

    fun sceneStateModule(): ISceneStateModule?
}
