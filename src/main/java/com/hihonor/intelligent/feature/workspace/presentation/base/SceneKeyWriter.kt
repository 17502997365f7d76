/*
 * Writes its scene string under the "scene" key of the given map; an existing entry is overwritten
 * but keeps its place in LinkedHashMap order.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class SceneKeyWriter(private val scene: String) : (LinkedHashMap<String, String>) -> Unit {
    override fun invoke(map: LinkedHashMap<String, String>) {
        putScene(map)
    }

    private fun putScene(map: LinkedHashMap<String, String>) {
        map["scene"] = scene
    }
}
