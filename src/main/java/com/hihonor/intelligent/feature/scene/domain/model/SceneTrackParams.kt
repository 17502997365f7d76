/*
 * Holds fixed tracking values for the scene feature, overriding the page id and name.
 */
package com.hihonor.intelligent.feature.scene.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class SceneTrackParams : BaseTrackParams{
    override var tpId: String = "H00"

    override var tpName: String = "main_page"

    val floor ="1"

    /**
     * The two opening codes differ, marking click and scroll.
     */
    val clickOpen="1"
    val scrollOpen="0"

    val sceneCardEventId="880501107"

    val sceneMenuEventId="880501108"
}
