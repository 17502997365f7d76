/*
 * Plain holder for an animation view tag, 3D flag and animation ids.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

class CardAnimationInfo(val animViewTag: String? = null, @get:JvmName("have3dAnim") val have3dAnim: Boolean = false,
    val animId: IntArray? = null) {
}
