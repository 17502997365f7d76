/*
 * Captures ISceneFloorManager as a Kodein TypeReference so the full generic type is kept at
 * runtime.
 */
package com.hihonor.intelligent.feature.scene2.presentation.background

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import org.kodein.type.TypeReference

internal class SceneFloorTypeToken : TypeReference<ISceneFloorManager>()
