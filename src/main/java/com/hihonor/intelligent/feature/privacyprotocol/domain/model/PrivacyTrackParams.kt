package com.hihonor.intelligent.feature.privacyprotocol.domain.model

import unnamed.BaseTrackParams

/**
 * Overrides the base tracking ID and name for these events.
 */
class PrivacyTrackParams : BaseTrackParams() {
    override var tpID: String = "H20"
    override var tpName: String = "settings"
    val swtichEventId = "880502100"
}
