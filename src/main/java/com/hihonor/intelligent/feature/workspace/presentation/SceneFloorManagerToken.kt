package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import hiboard.TypeToken

/**
 * The subclass fixes ISceneFloorManager as the type argument, where generic erasure cannot drop
 * it.
 */
internal class SceneFloorManagerToken : TypeToken<ISceneFloorManager>()
