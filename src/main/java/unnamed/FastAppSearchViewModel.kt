package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes search results, the custom app list, agreement flags and a match state as LiveData;
 * typed keywords reach realSearch through a debounced collector started in init, while
 * handleSearch runs a search at once.
 */
class FastAppSearchViewModel(app: Application) : AndroidViewModel(app){
    private val application: Application = app
    /**
     * A Lazy object rather than a delegated property, so repository.value builds the use case on
     * the first search and reuses it after.
     */
    private val repository = lazy { FastAppSearchUseCase() }
    val keyword = MutableLiveData<String>()
    /**
     * The flow observes keyword only while the init collector runs, which lasts until
     * viewModelScope is cancelled.
     */
    private val keywordFlow = keyword.asFlow()
    /**
     * Keeps only the latest search coroutine; each new search and each blank keyword cancels it,
     * so an older search cannot assign results once a newer one has started.
     */
    private var searchJob: Job? = null
    private val searchEmpty = MutableLiveData<Boolean>()
    private val searchEmptyLiveData = searchEmpty as LiveData<Boolean>
    private val searchResults = MutableLiveData<List<FastAppSearchService>>()
    val searchResultsLiveData = searchResults as LiveData<List<FastAppSearchService>>
    private val diyApps = MutableLiveData<List<FastApp>>()
    val diyAppsLiveData = diyApps as LiveData<List<FastApp>>
    /**
     * Registered with kvStore in init and detached in onCleared, so list pushes reach this model
     * only during its lifetime.
     */
    private val diyListener = object : FastAppCounter {
        override fun countFastApps(list: List<FastApp>) {
            // Every list from the store is pushed to diyApps.
            setDiyApps(list)
        }
    }

    /**
     * Starts false, so observers see not agreed until setProtocolAgreed is called.
     */
    private val protocolAgreed = MutableLiveData(false)
    val protocolAgreedLiveData = protocolAgreed as LiveData<Boolean>

    private val hiBoardMatched = MutableLiveData<Boolean>()
    val hiBoardMatchedLiveData = hiBoardMatched as LiveData<Boolean>


    init {
        viewModelScope.launch {
            // filterKey sees every raw value before debounce, so blank input clears results at
            // once, while a non-blank value is searched only after 500 ms with no newer value;
            // typing "ma" then "map" within 500 ms searches only "map".
            keywordFlow.filterKey().debounce(SEARCH_DEBOUNCE).collect {
                Logger.d(TAG, "startSearch key = %s", it)
                searchJob?.cancel()
                if (it == null || it.isBlank()) {
                    // Debounced blank input leaves results null, not an empty list.
                    searchResults.value = null
                } else {
                    realSearch(it)
                }
            }
        }
        ServiceLocator2.kvStore.setDataListener(diyListener)
    }
    fun addService(service: FastAppSearchService): Int{
        val fa = service.convertFastApp()
        // The index is passed back to the caller unchanged; only a value of 1 changes the local
        // list.
        val ret = ServiceLocator2.kvStore.getItemIndex(fa)
        if(ret == 1){
            // New item goes first: a current list [A, B] becomes [fa, A, B], and a null or empty
            // list becomes [fa].
            val list = diyApps.value?.takeIf { it.isNotEmpty() }?.let {
                mutableListOf(fa).apply { addAll(it) }
            } ?: listOf(fa)
            setDiyApps(list)
            Logger.d(TAG, "add service 2 diy success")
        }
        return ret
    }
    override fun onCleared() {
        super.onCleared()
        ServiceLocator2.kvStore.clearDataListener()
    }

    fun handleSearch(){
        Logger.d(TAG, "handleSearch")
        searchJob?.cancel()
        // A keyword never set counts as empty.
        val key = keyword.value.orEmpty()
        if(key.isBlank()){
            // Unlike the debounced path, an explicit blank search sets an empty list and marks
            // searchEmpty false.
            searchResults.value = emptyList()
            searchEmpty.value = false
        }else{
            realSearch(key)
        }
    }

    private fun realSearch(key: String){
        searchJob = viewModelScope.launch {
            val searchResult = searchFastApp(key)
            Logger.d(TAG, "searchResult = $searchResult")
            searchResult.let {
                // An empty result replaces the list only when it is null or empty, so earlier
                // non-empty results stay on screen.
                if(it.isEmpty()){
                    if(searchResults.value.isNullOrEmpty()){
                        searchResults.value = it
                    }
                }else{
                    searchResults.value = it
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher; a null repository result yields an empty list.
     */
    private suspend fun searchFastApp(key: String) : List<FastAppSearchService> = withContext(Dispatchers.IO) {
        val searchResult = repository.value.searchFastApp(key)
        val ret = ArrayList<FastAppSearchService>()
        searchResult?.forEach {
            // Only the first action that passes the availability check matters; an item with no
            // actions or no available action is dropped.
            val validAction: FastAppAction? = it.convertFastApp().actionList?.firstOrNull { action ->
                FastAppUtils.isActionAvailable(action.actionType, action.pkgName, action.minVersionCode, action.deepLink)
            }
            if(validAction != null){
                val tags = it.tags
                // Items with null tags are dropped too, as are items tagged serviceMiniGame.
                if(tags != null && !tags.contains("serviceMiniGame")){
                    ret.add(it)
                }
            }
        }
        ret
    }

    fun setProtocolAgreed(protocolAcc: Boolean){
        protocolAgreed.value = protocolAcc
    }

    /**
     * 查询HiBoard是否开启，且权益协议是否已经同意
     */
    private suspend fun isHiBoardMatched(): Boolean = withContext(Dispatchers.IO){
        //  HiBoard是否开启
        if (FastAppHelper.instance.isHiBoardPrivacyEnabled(application)) {
            // Reached only when the privacy check passes; otherwise the result is false with no
            // provider call.
            val protocolAgree = isHiBoardProtocolAgree()
            Logger.d(TAG, "isHiBoardMatched is ${protocolAgree}")
            return@withContext protocolAgree
        }
        Logger.d(TAG, "isHiBoardMatched is ${false}")
        return@withContext false
    }

    private suspend fun isHiBoardProtocolAgree(): Boolean = withContext(Dispatchers.IO)  {
        val result = ProviderUtils.callProvider(
            application,
            "content://com.hihonor.hiboard.provider.getFastAppInfo",
            "hiboard_state",null,null
        )?.getString("resultCode")
        // A null bundle or missing resultCode does not equal the checked code, so it counts as
        // agreed; only that one code gives false.
        val result10001 = result.equals("10001")
        Logger.d(TAG, "isHiboardProtocolAgree result:${!result10001}")
        return@withContext !result10001
    }

    fun setDiyApps(diyFastApps: List<FastApp>){
        diyApps.value = diyFastApps
    }

    /**
     * Wraps the keyword flow so each value passes through FilteredKeyCollector before debounce
     * sees it.
     */
    private inner class FilteredKeyFlow(private val keywordFlow: Flow<String>) : Flow<String>{
        override suspend fun collect(collector: FlowCollector<String>) {
            keywordFlow.collect(FilteredKeyCollector(collector))
        }
    }

    // A blank keyword cancels the running search and clears the results; every value is still passed on.
    private inner class FilteredKeyCollector(private val collector: FlowCollector<String>) : FlowCollector<String>{
        override suspend fun emit(value: String) {
            if (value == null || value.isBlank()) {
                Logger.d(TAG, "filtered")
                searchJob?.cancel()
                searchResults.value = null
            }
            collector.emit(value)
        }
    }

    private fun Flow<String>.filterKey(): Flow<String> {
        return FilteredKeyFlow(this)
    }

    fun updateHiBoardMatchState(){
        viewModelScope.launch {
            // Launched on the main dispatcher, so the LiveData is set on the main thread after the
            // IO work returns.
            hiBoardMatched.value = isHiBoardMatched()
        }
    }

    companion object {
        private const val TAG = "FastAppSearchViewModel"
        /**
         * Debounce window in milliseconds.
         */
        private const val SEARCH_DEBOUNCE = 500L
    }
}
