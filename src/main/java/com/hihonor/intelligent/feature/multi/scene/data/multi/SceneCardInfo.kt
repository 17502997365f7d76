/*
 * Builds scene card details from a string map, parsing the single-card and multi-card JSON entries
 * with MoshiUtils.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

class SceneCardInfo(
    var isMultiCard: Boolean = false,
    var sceneCardInfo: SceneCardInfoData? = null,
    var sceneMultiCardInfo: List<SceneCardInfoData>? = null,
    val map: Map<String, String>
) {
    /**
     * Always overwrites the three constructor fields: isMultiCard is true only for exactly "1",
     * and missing keys leave the card fields null.
     */
    init {
        isMultiCard = map["isMultiCard"] == "1"
        sceneMultiCardInfo = map["sceneMultiCardInfo"]?.let {
            MoshiUtils.fromJson<List<SceneCardInfoData>>(
                json = it,
                targetType = object : TypeToken<List<SceneCardInfoData>>() {}.type
            )
        }
        sceneCardInfo = map["sceneCardInfo"]?.let { MoshiUtils.fromJson(it, SceneCardInfoData::class.java) }
    }
}
