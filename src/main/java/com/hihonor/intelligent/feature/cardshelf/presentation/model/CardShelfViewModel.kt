/*
 * Holds the card shelf page's state. requestServices asks CardShelfManager for a category's
 * services, and the callback turns them into RangeCard lists published through LiveData:
 * rangeCardsFirst gets the full list and rangeCardsLive a filtered one, both ordered so that
 * S-size cards sit in pairs. Load progress runs through dispatch: reduce sets the ViewState, and
 * an observer registered at construction copies it into cardViewModel.progressLiveData as a
 * number. Callers dispatch Loading before a request, and the callback dispatches Finished once the
 * lists are set or restored.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel2
import unnamed.CardShelfManager
import unnamed.CardShelfUtil
import unnamed.CardViewModel
import unnamed.ResultCallback
import unnamed.Service
import unnamed.UiState
import unnamed.ViewAction
import unnamed.handleResource

class CardShelfViewModel : BaseViewModel2<CardShelfViewModel.ViewState, CardShelfViewModel.Action>(CardShelfViewModel.ViewState()) {

    data class ViewState(val isLoading: Boolean = true, val isError: Boolean = false, val isServerError: Boolean = false, val isContentEmpty: Boolean = false) : UiState

    sealed class Action : ViewAction {
        object Loading : Action()
        object Finished : Action()
    }

    /**
     * Both actions clear the error and empty flags, so the states reduce produces differ only in
     * isLoading.
     */
    override fun reduce(viewAction: Action): ViewState = when (viewAction) {
        is Action.Loading -> state.copy(isLoading = true, isError = false, isServerError = false, isContentEmpty = false)
        is Action.Finished -> state.copy(isLoading = false, isError = false, isServerError = false, isContentEmpty = false)
    }

    var spaceCode: String? = null
    private val cardShelfManager = CardShelfManager.getInstance()
    val progressState = MutableLiveData<Int>()

    var rangeCardsFirst = MutableLiveData<ArrayList<RangeCard>>()
    //点击重试时需要的缓存数据
    var cachedRangeCards = MutableLiveData<ArrayList<RangeCard>>()
    var rangeCardsLive = MutableLiveData<ArrayList<RangeCard>>()
    /**
     * Lazily built view of rangeCardsLive that passes a value on only when it differs from the
     * previous one by equals.
     */
    private val distinctLiveData by lazy { rangeCardsLive.distinctUntilChanged() }
    val cardViewModel = CardViewModel()

    /** The screen's orientation, as the card shelf page's configuration changes report it. */
    private val orientationState = MutableLiveData<Int>()

    fun orientationLiveData(): MutableLiveData<Int> = orientationState

    /**
     * Checks the flags in priority order: loading writes 1, error 2 and server error 4. Otherwise
     * it writes 0, unless the content is flagged empty, in which case progress is left as it is.
     */
    private val stateObserver: Observer<ViewState> by lazy {
        Observer { t ->
            Logger.d("stateLiveDataObserver:$t")
            if (t.isLoading)
                cardViewModel.progressLiveData.value = 1
            else if (t.isError)
                cardViewModel.progressLiveData.value = 2
            else if (t.isServerError)
                cardViewModel.progressLiveData.value = 4
            else if (!t.isContentEmpty)
                cardViewModel.progressLiveData.value = 0
        }
    }

    init { viewState.observeForever(stateObserver) }

    var categoryCode = ""
    var categoryName = ""
    private val resultCallBackListener = object : ResultCallback {

        override fun onError(errorMessage: String?) {
            //还原上次的数据
            Logger.i("error message = $errorMessage")
            // With no cached list, both LiveData keep their current values; Finished is dispatched
            // either way, so loading stops.
            cachedRangeCards.value?.let {
                rangeCardsLive.value = it
                rangeCardsFirst.value = it
            }
            dispatch(Action.Finished)
        }

        override fun onSuccess(serviceList: List<Service>) {
            MainScope().launch {

                // The full list is built on the main thread first, and only the filtering moves to
                // Dispatchers.Default. Finished follows both assignments, so observers get the
                // cards before progress leaves loading.
                rangeCardsFirst.value = serviceList.buildRangeCards()
                val moreCardInfoList = withContext(Dispatchers.Default) {
                    CardShelfUtil.filterMoreListData(serviceList, false)
                }
                rangeCardsLive.value = moreCardInfoList.buildRangeCards()
                dispatch(Action.Finished)
            }

        }

    }

    private fun List<Service>.buildRangeCards(): ArrayList<RangeCard> {
        //生成一个列表
        Logger.d("rangeData runs")
        val rangeCards = ArrayList<RangeCard>()
        var suCardCount = 0
        var last = 0
        forEach {
            // Services lacking a card, a service ID or a non-empty service name are dropped
            // without a log.
            if (it.card != null && it.serviceId.isNotEmpty() && it.serviceName?.isNotEmpty() == true) {
                val rangeCard = RangeCard(
                    it.serviceName,
                    it.appName,
                    it.serviceId,
                    it.card,
                    categoryName,
                    it.pstate,
                    it.serviceKey,
                    it.recallType,
                    categoryCode,
                    recallAppInfo = it.recallAppInfo,
                    resource = it.resource,
                    sourceType = "0",
                    isFromHosSdk = it.isFromHosSdk,
                    reportInfo = it.reportInfo,
                    classifyInfo = it.uniformModelJson?.launchInfo?.classifyInfo
                )
                rangeCard.handleResource()
                //S 尺寸卡片两两相邻排列
                if (rangeCard.card?.size == "S") {
                    suCardCount++
                    if (suCardCount % 2 != 0) {
                        rangeCards.add(rangeCard)
                        last = rangeCards.indexOf(rangeCard)
                    } else {
                        rangeCards.add(++last, rangeCard)
                    }
                } else {
                    rangeCards.add(rangeCard)
                }
            }
        }
        //未成对的 S 卡片移到末尾
        if (rangeCards.size > 0) {
            val list = rangeCards.last().card?.size
            // An odd S count with a non-S card at the end means the unpaired S, still at index
            // last, is moved to the end, so [A(S), B(M)] becomes [B, A].
            if (list != "S" && suCardCount % 2 != 0) {
                val temp = rangeCards[last]
                rangeCards.remove(temp)
                rangeCards.add(temp)
            }

        }
        return rangeCards
    }

    /**
     * The categoryCode argument goes only to the manager; the categoryCode property, which
     * buildRangeCards stamps into every card, is not set here.
     */
    fun requestServices(categoryCode: String, mSpaceCode: String?) {
        cardShelfManager.requestMoreServices(categoryCode, mSpaceCode, resultCallBackListener)
    }
}
