/*
 * Supplies fixed tracking identifiers, tpId "H00" and tpName "main_page".
 */
package com.hihonor.intelligent.widget.constants

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class PermanentTrackParams() : BaseTrackParams {
    override var tpId: String = "H00"
    override var tpName: String = "main_page"
}
