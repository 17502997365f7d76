/*
 * Loads the services of one card category, turns them into card rows and publishes them through
 * LiveData, along with the IDs of cards already added and a numeric progress value for the page. A
 * load starts in loadCards; its result reaches resultCallback, which reads the added-card IDs,
 * builds the full and the filtered lists with buildRangeCardList and then dispatches Loaded.
 * Dispatched actions pass through reduce into viewState, and stateObserver turns each state into
 * the progress value. setCategoryInfo should run before a load, since every built card is stamped
 * with the stored category code and name.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.model

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AndroidUtil2
import unnamed.BaseViewModel2
import unnamed.CardShelfManager
import unnamed.CardShelfUtil
import unnamed.HiBoardCardManager
import unnamed.CardViewModel
import unnamed.ItemClickListener
import unnamed.ResultCallback
import unnamed.Service
import unnamed.UiState
import unnamed.ViewAction as BaseViewAction
import unnamed.handleResource

class CardListViewModel :
    BaseViewModel2<CardListViewModel.ViewState, CardListViewModel.ViewAction>(ViewState()) {
    val repository = CardShelfManager.getInstance()

    private var categoryCode = ""
    private var categoryName = ""
    private var spaceCode: String? = null

    val pageStateLiveData = MutableLiveData<Int>()
    val cardListLiveData = MutableLiveData<ArrayList<RangeCard>>()

    val fullCardList = MutableLiveData<ArrayList<RangeCard>>()

    val addCardIdsLiveData = MutableLiveData<ArrayList<String>>()

    /**
     * distinctUntilChanged skips an emission that equals the one before it, so pushing the same ID
     * list again does not notify observers.
     */
    val distinctAddCardIds: LiveData<ArrayList<String>> by lazy {
        addCardIdsLiveData.distinctUntilChanged()
    }

    val serviceCards = MutableLiveData<ArrayList<RangeCard>>()

    private val serviceCardListData: LiveData<ArrayList<RangeCard>> by lazy {
        serviceCards.distinctUntilChanged()
    }

    //状态机数据
    val stateHolder = CardViewModel()

    /**
     * The checks run in order, so isLoading wins over the error flags. When only isContentEmpty is
     * set, the progress value stays as it was.
     */
    private val stateObserver: Observer<ViewState> by lazy {
        Observer {
            Logger.d(TAG, "stateLiveDataObserver:$it")
            when {
                it.isLoading -> {
                    stateHolder.progressLiveData.value = 1
                }
                it.isError -> {
                    stateHolder.progressLiveData.value = 2
                }
                it.isServerError -> {
                    stateHolder.progressLiveData.value = 4
                }
                it.isContentEmpty -> {
                }
                else -> {
                    stateHolder.progressLiveData.value = 0
                }
            }
        }
    }

    init {
        // Observed without an owner, so every state reduce produces sets the progress value, even
        // while no screen is observing.
        viewState.observeForever(stateObserver)
    }

    /**
     * Both branches finish by dispatching Loaded, so the loading state ends whether the request
     * succeeds or fails.
     */
    private val resultCallback = object : ResultCallback {
        override fun onSuccess(list: List<Service>) {
            MainScope().launch {
                val addCardIds = HiBoardCardManager.queryAllCardStatus().toMutableList()
                addCardIdsLiveData.value = ArrayList(addCardIds)
                // The full list gets every valid service, and serviceCards gets only what
                // filterMoreListData keeps. That filter runs on the Default dispatcher before the
                // result is set on the main thread.
                cardListLiveData.value = buildRangeCardList(list, addCardIds)
                serviceCards.value = buildRangeCardList(withContext(Dispatchers.Default) {
                    CardShelfUtil.filterMoreListData(list, false)
                }, addCardIds)
                dispatch(ViewAction.Loaded)
            }
        }

        override fun onError(error: String?) {
            Logger.i(TAG, "error message = $error")
            MainScope().launch {
                // On error, the lists fall back to fullCardList only if it already holds a value.
                // Otherwise they keep whatever they last showed.
                fullCardList.value?.let {
                    serviceCards.value = it
                    cardListLiveData.value = it
                }
                dispatch(ViewAction.Loaded)
            }
        }
    }

    //region 页面控制

    fun setCategoryInfo(categoryCode: String, categoryName: String, space: String?) {
        this.categoryCode = categoryCode
        this.categoryName = categoryName
        spaceCode = space
    }

    /**
     * The activity must also be a LifecycleOwner, or the cast in the network call throws. This
     * method reloads with its own categoryCode and spaceCode arguments, not the values stored by
     * setCategoryInfo.
     */
    fun initNetwork(activity: Activity, categoryCode: String, spaceCode: String?, isFirst: Boolean) {
        var isFirstInit = isFirst
        stateHolder.stateLiveData.value = object : ItemClickListener {
            override fun onClick(view: View, firstPos: Int, lastPos: Int) {
                // A non-negative firstPos opens the wireless settings. A negative one shows
                // loading and fetches again.
                if (firstPos >= 0) {
                    AndroidUtil2.openWirelessSettings(activity)
                } else {
                    dispatch(ViewAction.Loading)
                    loadCards(categoryCode, spaceCode)
                }
            }
        }
        NetworkStateManager.observeNetworkState({ isNetworkAvailable ->
            Logger.d(TAG, "observeNetworkChange it : $isNetworkAvailable , state : ${stateHolder.progressLiveData}")
            // When isFirst is true, the first network callback is ignored. Every later callback
            // that reports a network fetches the cards again.
            if (isFirstInit) {
                isFirstInit = false
                return@observeNetworkState
            }
            if (isNetworkAvailable && !isFirstInit) {
                loadCards(categoryCode, spaceCode)
            }
        }, activity as LifecycleOwner)
    }

    /**
     * Both actions clear all three flags. They differ only in isLoading.
     */
    override fun reduce(viewAction: ViewAction) = when (viewAction) {
        is ViewAction.Loading -> {
            // 重置页面所有状态，并显示加载中布局
            state.copy(isLoading = true, isError = false, isServerError = false, isContentEmpty = false)
        }
        is ViewAction.Loaded -> {
            // 重置页面所有状态，并显示加载完成布局
            state.copy(isLoading = false, isError = false, isServerError = false, isContentEmpty = false)
        }
    }

    // 重新拼装数据
    private fun buildRangeCardList(cardList: List<Service>, addCardIds: List<String>?): ArrayList<RangeCard> {
        // Small "S" cards are kept side by side in pairs, and other cards keep their order. With
        // input S1, M, S2: S1 is appended at position 0, M is appended, then S2 is the second
        // small card and goes in right after S1, giving S1, S2, M.
        Logger.d(TAG, "rangeData runs")
        val services = ArrayList<RangeCard>()
        var size = 0
        var index = 0
        cardList.forEach { service ->
            val serviceCard = service.card ?: return@forEach
            // A service with no card, an empty ID or no name is dropped.
            if (service.serviceId.isEmpty() || service.serviceName.isNullOrEmpty()) {
                return@forEach
            }
            val isInCard = if (addCardIds != null) {
                addCardIds.contains(serviceCard.cardId)
            } else {
                false
            }
            val serviceCardItem = RangeCard(
                service.serviceName, service.appName, service.serviceId, serviceCard, categoryName,
                service.pstate, service.serviceKey, service.recallType, categoryCode,
                recallAppInfo = service.recallAppInfo,
                resource = service.resource,
                sourceType = "0",
                isFromHosSdk = service.isFromHosSdk,
                reportInfo = service.reportInfo,
                classifyInfo = service.uniformModelJson?.launchInfo?.classifyInfo,
                isAdded = isInCard
            )
            serviceCardItem.handleResource()
            if (serviceCardItem.card?.size == "S") {
                // An odd size means the last small card has no partner yet, so this card goes in
                // right after it at index+1.
                if (size % 2 != 0) {
                    index += 1
                    services.add(index, serviceCardItem)
                } else {
                    services.add(serviceCardItem)
                    // Remembers where this unpaired small card sits, so the next small card can be
                    // placed after it.
                    index = services.indexOf(serviceCardItem)
                }
                size += 1
            } else {
                services.add(serviceCardItem)
            }
        }
        // An odd number of small cards leaves the last one unpaired; move it to the end
        if (size % 2 != 0 && services.lastOrNull()?.card?.size != "S") {
            val itemToMove = services[index]
            services.remove(itemToMove)
            services.add(itemToMove)
        }
        return services
    }
    //endregion

    // 加载已卡片ID
    fun loadAddCardIds() {
        MainScope().launch {
            val addCardIds = HiBoardCardManager.queryAllCardStatus().toMutableList()
            addCardIdsLiveData.value = ArrayList(addCardIds)
        }
    }

    // 卡片更多页
    fun loadCards(categoryCode: String, thirdCategoryCode: String?) {
        // The result comes back through resultCallback, which updates the lists and the view
        // state.
        repository.requestMoreServices(categoryCode, thirdCategoryCode, resultCallback)
    }

    fun getServiceCardList(): LiveData<ArrayList<RangeCard>> {
        return serviceCardListData
    }

    /**
     * Starts with isLoading true, so the first observed state shows loading.
     */
    data class ViewState(
        val isLoading: Boolean = true,
        val isError: Boolean = false,
        val isServerError: Boolean = false,
        val isContentEmpty: Boolean = false
    ) : UiState

    sealed class ViewAction : BaseViewAction {
        object Loading : ViewAction()
        object Loaded : ViewAction()
    }

    companion object {
        private const val TAG = "CardListViewModel"
    }
}
