/*
 * A TypeToken subclass with its type argument fixed to ISceneFloorManager.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.servicecore.utils.TypeToken

internal class SceneFloorManagerToken : TypeToken<ISceneFloorManager>()
