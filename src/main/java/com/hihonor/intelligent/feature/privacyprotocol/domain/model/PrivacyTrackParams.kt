/*
 * Supplies fixed tracker identifiers for settings events through the BaseTrackParams contract,
 * plus a switch event id.
 */
package com.hihonor.intelligent.feature.privacyprotocol.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class PrivacyTrackParams : BaseTrackParams {
    override var tpId: String = "H20"
    override var tpName: String = "settings"
    val swtichEventId = "880502100"
}
