package com.hihonor.intelligent.feature.floor.domain.model

import unnamed.BaseTrackParams

/**
 * Shares tpID and tpName with HomeMainTrackParams.
 */
class FloorTrackParams : BaseTrackParams() {
    override var tpID: String = "H00"
    override var tpName: String = "main_page"
}
