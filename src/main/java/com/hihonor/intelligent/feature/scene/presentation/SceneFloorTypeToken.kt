/*
 * Kodein type token carrying the full ISceneFloorManager type for dependency lookup.
 */
package com.hihonor.intelligent.feature.scene.presentation

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import org.kodein.type.TypeReference

class SceneFloorTypeToken : TypeReference<ISceneFloorManager>()
