/*
 * Tracking parameters that fix the page name to main_page and the page ID to H00.
 */
package com.hihonor.intelligent.feature.workspace.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class WorkspaceTrackParams : BaseTrackParams {
    override var tpName: String = "main_page"
    override var tpId: String = "H00"
}
