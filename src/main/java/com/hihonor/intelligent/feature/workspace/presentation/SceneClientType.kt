package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.scene.ISceneClient
import com.hihonor.servicecore.utils.TypeToken

/**
 * Subclassing keeps ISceneClient in the generic superclass signature at runtime.
 */
internal class SceneClientType : TypeToken<ISceneClient>()
