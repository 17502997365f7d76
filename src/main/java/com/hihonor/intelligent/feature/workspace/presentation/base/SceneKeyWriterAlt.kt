/*
 * Puts the stored scene under the map's "scene" key, replacing any value already there; a new key
 * is added at the end of iteration order.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class SceneKeyWriterAlt(private val scene: String) : (LinkedHashMap<String, String>) -> Unit {
    override fun invoke(map: LinkedHashMap<String, String>) {
        putScene(map)
    }

    private fun putScene(map: LinkedHashMap<String, String>) {
        map["scene"] = scene
    }
}
