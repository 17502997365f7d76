package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.scene.ISceneClient
import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken

/**
 * Subclassing keeps ISceneClient in the generic superclass signature at runtime.
 */
internal class SceneClientType : OpTypeToken<ISceneClient>()
