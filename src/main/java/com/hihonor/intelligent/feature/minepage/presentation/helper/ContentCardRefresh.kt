/*
 * Passes each card-refresh callback's card code and optional data to the MineCardManager
 * singleton, which updates that card's refresh time.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import com.hihonor.contentcard.cardbase.contract.IContentCardRefresh
import unnamed.MineCardManager

class ContentCardRefresh : IContentCardRefresh {
    override fun onCardRefreshed(cardCode: String, refreshCardData: String?) {
        MineCardManager.getInstance().updateCardRefreshTime(cardCode, refreshCardData)
    }
}
