package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * The recommended card's switch (the "recommendCardSwitch" setting, as RecommendPermanentViewModel
 * reads it on each change) and whether its last fetch found a card to show.
 */
object RecommendSwitch {
    val CARD_SWITCH = MutableLiveData<Boolean>()
    val existData = MutableLiveData<Boolean>()
}
