/*
 * Turns content card tracking callbacks into analytics events. It maps each known action type to a
 * fixed event id and hands that id, with the data type and parameter map, to MineTrackManager.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import unnamed.MineTrackManager

class ContentCardTrackHelper : IContentCardTrackManager {
    override fun onEvent(actionType: String, dataType: Int, map: LinkedHashMap<String, String>) {
        Logger.d("ContentCardTrackHelper onEvent actionType: $actionType,dataType: $dataType")
        val event = when(actionType) {
            "CARD_CLICK_EXPOSE" -> "880503010035"
            "DETAIL_PAGE_EXPOSE" -> "880501101"
            "DETAIL_PAGE_CLICK" -> "880501115"
            "DETAIL_PAGE_OPERATE" -> "880503010036"
            "REQUEST_DATA_FROM_HOS" -> "880504010015"
            else -> ""
        }
        // Action types with no mapping yield an empty id and are only logged, never tracked.
        if (event.isNotEmpty()) {
            MineTrackManager.getInstance().trackEvent(dataType, event, map)
        }

    }
}
