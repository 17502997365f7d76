/*
 * Builds the startup card data as two independent background loads started by load: one hands the
 * caller a permanent-card job, the other posts widget card contents into a LiveData that getCards
 * exposes. The permanent job is created on the IO dispatcher after CardHelperUtils.foldAttrValue
 * is reset to "no". When that job runs, it reads permanents through permanentUseCase, broadcasts
 * them to permanentObserverManager and returns them. Building the single instance also registers
 * it with PermanentManagerHolder.manager.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.card.permanent.ICardContent
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.servicecore.utils.Logger
import unnamed.BaseCardUseCaseHolder
import unnamed.CardHelperUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.DependencyRegistry2
import unnamed.DispatcherHolder
import unnamed.ListUtils
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.PermanentManagerHolder
import unnamed.PermanentUseCase
import kotlinx.coroutines.launch

/**
 * The private constructor and SingletonHolder allow one instance, created on the first getInstance
 * call.
 */
class ColdStartEventManager private constructor() :
    BaseCardUseCaseHolder() {

    init {
        PermanentManagerHolder.manager.injectColdStartEventManager(this)
    }

    /**
     * Written from a background coroutine with postValue, so observers get the list on the main
     * thread.
     */
    private val cards = MutableLiveData<List<ICardContent>>()

    /**
     * Neither load is awaited, so onFinish runs later on the IO dispatcher, after load has already
     * returned.
     */
    fun load(onFinish: (job: LoadPermanentCardSetJobInfo) -> Unit) {
        loadLocalPermanentData(onFinish)
        loadLocalWidgetContents()
    }

    @Suppress("ComplexCondition")
    private suspend fun loadLocalPermanentData(): LinkedHashMap<IPermanent, List<IPermanent>>? {
        var localPermanents: LinkedHashMap<IPermanent, List<IPermanent>>? = null
        when (val loadPermanents = permanentUseCase.get().getPermanents()) {
            is PermanentUseCase.Result2.Error -> {
                Logger.i(
                    simpleClassName,
                    "localPermanents error operateDesc ${CardHelperUtils.foldAttrValue}"
                )
                if (CardHelperUtils.foldAttrValue == "no") {
                    localPermanents = linkedMapOf()
                }
            }

            is PermanentUseCase.Result2.Success -> {
                Logger.i(
                    simpleClassName,
                    "localPermanents success operateDesc ${CardHelperUtils.foldAttrValue}"
                )
                if (CardHelperUtils.foldAttrValue == "no") {
                    // The cast throws ClassCastException if the data is a Map of another class.
                    localPermanents = loadPermanents.data as LinkedHashMap<IPermanent, List<IPermanent>>
                }
            }
        }
        return localPermanents
    }

    fun getCards(): LiveData<List<ICardContent>> {
        return cards
    }

    private fun loadLocalPermanentData(onFinish: (job: LoadPermanentCardSetJobInfo) -> Unit) {
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(DispatcherHolder.ioDispatcher) {
            // 重置操作标记，加载结果仅在标记仍为 "no" 时生效
            CardHelperUtils.foldAttrValue = "no"
            val loadPermanentCardSetAndPostDataJob =
                LoadPermanentCardSetJobInfo(
                    "load_local_data",
                    object : IGetPermanentCardSetCallBack {
                        override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>>? {
                            val loadedPermanents = loadLocalPermanentData()
                            // Only a non-null result is broadcast, paired with the current
                            // initPermanents value, or an empty map when that value is null.
                            loadedPermanents?.let {
                                DependencyRegistry2.permanentObserverManager
                                    .notifyPermanentChange(
                                        null,
                                        loadedPermanents,
                                        DependencyRegistry2.permanentManager.initPermanents().value
                                            ?: linkedMapOf()
                                    )
                            }
                            return loadedPermanents
                        }
                    }
                )
            // The receiver decides when getPermanentCardSet runs; nothing is loaded until then.
            onFinish.invoke(loadPermanentCardSetAndPostDataJob)
        }
    }

    private fun loadLocalWidgetContents() {
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
            val cardContentModels = cardMessageUseCase.get().queryCardContents()
            // A null query result becomes an empty list, so observers still get an emission.
            val list = ListUtils.toList<ICardContent>(cardContentModels.orEmpty())
            cards.postValue(list)
        }
    }

    companion object {
        fun getInstance(): ColdStartEventManager {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance = ColdStartEventManager()
    }
}
