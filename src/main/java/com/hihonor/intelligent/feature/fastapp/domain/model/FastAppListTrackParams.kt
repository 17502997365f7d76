/*
 * Holds fixed page and event identifiers for exposure and edit-button tracking of the fast app
 * list, plus a per-instance target page id and name that default to the list page.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

internal class FastAppListTrackParams {
    companion object {
        const val SP_ID = "H00"
        const val SP_NAME = "main_page"
        const val FAST_APP_LIST_EXPOSURE_EVENT_ID = "880501101"
        const val FAST_APP_ITEM_EXPOSURE_EVENT_ID = "880501102"
        const val EDIT_BUTTON_EVENT_ID = "880501109"
        const val BTN_NAME = "Edit"
        const val FAST_APP_LOAD_KEY = "FAST_APP_LOAD_KEY"
    }

    var tpId: String = "H40"
    var tpName: String = "fast_app_list"
}
