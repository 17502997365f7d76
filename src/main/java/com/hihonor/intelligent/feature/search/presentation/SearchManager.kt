/*
 * Coordinates a search page's flags and its network requests, forwarding UI actions to a bound
 * view model and reading and writing shared LiveData on the view models held by ServiceLocator2. A
 * caller binds it first, which stores the view model, context and lifecycle owner and installs
 * click listeners, and releases it last, which clears them. Full-text searches run in a background
 * coroutine kept in job, filter the returned models per link or per card, and publish primaryInfo
 * and secondaryInfo on the main thread with a load, empty or error action. The recommend request
 * runs the popular-service query alongside an optional recommend-list query, then publishes a
 * combined hot-data value and a loading flag.
 */
package com.hihonor.intelligent.feature.search.presentation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfo
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.ToastUtils
import unnamed.AndroidUtil2
import unnamed.CardFilterModel
import unnamed.CardFilterUtil
import unnamed.CardsUpdateListener
import unnamed.DeviceConfig
import unnamed.FastAppEntity2
import unnamed.ItemClickListener
import unnamed.ListUtils
import unnamed.MainThreadUtils
import unnamed.PopularServiceItem
import unnamed.ResultClickListener
import unnamed.SearchErrorViewModel
import unnamed.SearchDefaultWord
import unnamed.SearchHotDataInfo
import unnamed.SearchRecommendInfo
import unnamed.SearchTag
import unnamed.SearchRepositoryImpl2
import unnamed.SearchUseCase
import unnamed.SearchViewModel
import unnamed.ServiceLocator2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SearchManager 用于管理搜索相关的数据加载、状态分发与用户操作
 */
class SearchManager {
    companion object {
        /**
         * Tag used by every Logger call in this class.
         */
        private const val TAG = "SearchManager"
    }

    /**
     * Set by updateSearchState, true only for state 2, or directly through setResultShown.
     */
    private var resultShown: Boolean = false
    private var resumeState: Boolean = false
    private var todoAllowed: Boolean = false // 是否允许加载todo
    private var selectedTab: Int = 0
    /**
     * The running full-text search; getSearchFullText cancels it before storing the next one, and
     * cancelSearch and isJobActive read it.
     */
    private var job: Job? = null

    private var searchState: Int = 0
    private var hintSearch: Boolean = false
    private var hintWord: String? = null
    private var keyboardOffset: Int = 0

    /**
     * Set by bind and cleared by release, so every use below goes through a safe call and does
     * nothing while unbound.
     */
    private var searchViewModel: SearchViewModel? = null
    private var lifecycleOwner: LifecycleOwner? = null

    private var context: Context? = null
    /**
     * Looked up through the bound view model on each read, so it is null before bind and after
     * release.
     */
    val searchWordLiveData: MutableLiveData<String>?
        get() = searchViewModel?.getSearchWordLiveData()

    /**
     * Created on first use and shared by the default-word, recommend, service-list and full-text
     * requests.
     */
    private val repository: SearchUseCase by lazy {
        SearchUseCase(SearchRepositoryImpl2())
    }

    /**
     * Example: quickService empty but permanentService holding one model gives LoadSucceeded; both
     * empty or null gives ServerErrorOccurred.
     */
    fun refreshSearchState(){
        if (isSearchResultEmpty()) {
            ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
        } else {
            ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
        }
    }

    /**
     * Sets the hot-search loadTrigger, which observeNetworkState and resetRecommendState also
     * write, and reports the hot-search load as succeeded.
     */
    fun markPendingRefresh() {
        ServiceLocator2.hotSearchViewModel.loadTrigger.value = true
        ServiceLocator2.hotSearchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
    }

    /**
     * 判断搜索结果是否为空
     * 包含快应用和固定服务的搜索结果均为空时，返回 true，否则返回 false
     */
    private fun isSearchResultEmpty(): Boolean {
        // A null primaryInfo counts as empty for both lists, so before any search has published
        // results this returns true.
        val isQsEmpty = ServiceLocator2.searchViewModel.primaryInfo.value?.quickService.isNullOrEmpty()
        val isPsEmpty = ServiceLocator2.searchViewModel.primaryInfo.value?.permanentService.isNullOrEmpty()
        return isQsEmpty && isPsEmpty
    }

    fun isTodoAllowed(): Boolean = todoAllowed

    /** Whether the search page was last reported resumed (the page's fragments hear each change). */
    fun isResumeState(): Boolean = resumeState

    fun setResumeState(resumed: Boolean) {
        resumeState = resumed
    }

    fun isResultShown(): Boolean = resultShown

    /**
     * The page's state: 0 while the box is empty (no results shown), 2 while a word is searched
     * (the results list shows).
     */
    fun updateSearchState(state: Int, searchTag: SearchTag) {
        // Only state 2 counts as showing results; any other value, such as 0, clears resultShown
        // and hides results on the bound view model.
        searchState = state
        resultShown = state == 2
        searchViewModel?.showResult(state == 2)
    }

    /** True while the search runs for the hint word (the box's search key with nothing typed). */
    fun isQuickSearch(): Boolean = hintSearch

    /**
     * setHintWord also turns this on; this setter is the way to turn it off again.
     */
    fun setHintSearch(hintSearch: Boolean) {
        this.hintSearch = hintSearch
    }

    /** The hint word that the box searched for; from then on the search is the hint's. */
    fun setHintWord(word: String) {
        hintWord = word
        hintSearch = true
    }

    /** How far the soft keyboard reaches over the page below the search box, in pixels. */
    fun setKeyboardOffset(offset: Int) {
        keyboardOffset = offset
    }

    /** Runs the word in the box again (the results notice's retry). */
    fun performSearch() {
        val word = searchViewModel?.searchWord
        if (!word.isNullOrEmpty()) {
            // Passing 100 makes getSearchFullText clear the result adapter before the new request;
            // a null or empty word starts nothing.
            getSearchFullText(word, 100)
        }
    }

    fun getSelectedTab(): Int = selectedTab

    fun setSearchWord(word: String?) {
        // Writes the LiveData value directly, so this must be called on the main thread.
        searchViewModel?.getSearchWordLiveData()?.value = word
    }

    fun setSelectedTab(tab: Int) {
        // The view model is told first, then the tab is stored for getSelectedTab.
        searchViewModel?.selectTab(tab)
        selectedTab = tab
    }

    fun setPosition(tabPosition: Int, resultClickListener: ResultClickListener?) {
        searchViewModel?.updatePosition(tabPosition, resultClickListener)
    }

    /**
     * Must run before observeNetworkState, which registers with the lifecycleOwner stored here.
     */
    fun bind(
        searchViewModel: SearchViewModel,
        context: Context,
        lifecycleOwner: LifecycleOwner?
    ) {
        this.searchViewModel = searchViewModel
        this.lifecycleOwner = lifecycleOwner
        this.context = context
        // Only viewType 2 clicks are handled, others are ignored; the listener keeps the context
        // argument until release sets it back to null.
        ServiceLocator2.hotSearchViewModel.resultState.stateLiveData.value =
            object : ItemClickListener {
                override fun onClick(view: View, position: Int, viewType: Int) {
                    when (viewType) {
                        2 -> onRemoteClick(position, context)
                    }
                }
            }
        ServiceLocator2.searchViewModel.resultState.stateLiveData.value =
            object : ItemClickListener {
                override fun onClick(view: View, position: Int, viewType: Int) {
                    when (viewType) {
                        2 -> onLocalClick(position, context)
                    }
                }
            }
    }

    // 释放网络监听、点击监听与持有的引用
    fun release() {
        // Runs while lifecycleOwner is still set, because the field is cleared further down.
        NetworkStateManager.removeNetworkStateObserver(lifecycleOwner)
        ServiceLocator2.hotSearchViewModel.resultState.stateLiveData.value = null
        ServiceLocator2.searchViewModel.resultState.stateLiveData.value = null
        searchViewModel?.release()
        searchViewModel = null
        lifecycleOwner = null
        context = null
    }

    /**
     * Receives viewType 2 clicks from the listener that bind installs on
     * ServiceLocator2.searchViewModel.
     */
    fun onLocalClick(position: Int, context: Context) {
        // A non-negative position opens wireless settings. A negative one runs the search again,
        // but only when online and the state is 2.
        if (position >= 0) {
            AndroidUtil2.openWirelessSettings(context)
        } else if (NetworkStateManager.isNetworkAvailable()) {
            if (ServiceLocator2.searchViewModel.resultState.progressLiveData.value == 2) {
                performSearch()
            }
        }
    }

    /**
     * Same rule as onLocalClick, applied to the hot-search view model: a negative position reloads
     * the recommend list instead of rerunning the search.
     */
    fun onRemoteClick(position: Int, context: Context) {
        if (position >= 0) {
            AndroidUtil2.openWirelessSettings(context)
        } else if (NetworkStateManager.isNetworkAvailable()) {
            if (ServiceLocator2.hotSearchViewModel.resultState.progressLiveData.value == 2) {
                getRecommendSearchList()
            }
        }
    }

    fun openWirelessSettings() {
        // Uses the stored context, which is null before bind and after release.
        AndroidUtil2.openWirelessSettings(context)
    }

    fun canShowSearch(): Boolean {
        // False while unbound or without a result fragment; otherwise the fragment decides.
        val va = searchViewModel?.resultFragment ?: return false
        return va.hasResult()
    }

    fun setResultShown(resultShown: Boolean) {
        this.resultShown = resultShown
    }

    fun setTodoAllowed(allowed: Boolean) {
        todoAllowed = allowed
    }

    // 需要安装的动作对应的应用均未安装时，提示安装并返回 true
    fun handleFastAppInstall(context: Context, fastAppEntity: FastAppEntity2): Boolean {
        val list = fastAppEntity.actionlist()
        // True only when every action has type "2" or "4" and its package is missing; an empty
        // list also gives true, while a null list gives null and so returns false.
        val needInstall = list?.all {
            (it.actionType() == "2" || it.actionType() == "4") &&
                !HonorCardUtils.isExistOfApp(context, it.pkgName())
        }

        if (needInstall == true) {
            // Example: actions of type "2" and "4", neither installed, show a toast with the first
            // type "2" action's appName and return true; if either is installed, nothing is shown
            // and false is returned.
            val element = list?.find {
                it.actionType() == "2"
            }
            element?.appName()?.let {
                val string = context.getString(R.string.fastapp_toast_install_app, it)
                ToastUtils.showMessage(context, string)
            }
        }
        return needInstall == true
    }

    // 保存实体类
    fun saveFastAppEntity(fastAppEntity: FastAppEntity2) {
        ServiceLocator2.fastAppRepository.save(fastAppEntity)
    }

    fun cancelSearch() { //cancel getSearchFullText
        // Reports the load as succeeded so the page leaves its loading state; when no search was
        // started, the cancel does nothing.
        ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
        job?.cancel()
    }

    /**
     * 向上查找最近的 ScrollView 父布局
     */
    fun findScrollParent(view: View): ScrollView? {
        // Walks up recursively to the nearest ScrollView; a null parent or one that is not a
        // ViewGroup ends the walk with null.
        return when (val parent = view.parent) {
            is ScrollView -> parent
            is ViewGroup -> findScrollParent(parent)
            else -> null
        }
    }

    fun observeNetworkState() {
        // The callback gets whether the network is available. Hot-word loadTrigger is set to the
        // opposite of that whenever hot words exist, but with no hot words only when suggestions
        // exist and hot-search progress is 8. On reconnect the search reruns when progress is 2 or
        // loading is true, and the recommend list reloads when hot-search progress is 2.
        NetworkStateManager.observeNetworkState({
            if (!canShowSearch() && (ServiceLocator2.searchViewModel.resultState.progressLiveData.value == 8)) {
                // This runs before the loading check further down, so with no result and progress
                // 8, coming online sets loading to false before that check reads it.
                ServiceLocator2.searchViewModel.loading.value = !it
            }
            if (ServiceLocator2.hotSearchViewModel.hotWords.value.isNullOrEmpty()) {
                if (!ServiceLocator2.hotSearchViewModel.suggestions.value.isNullOrEmpty()) {
                    if (ServiceLocator2.hotSearchViewModel.resultState.progressLiveData.value == 8) {
                        ServiceLocator2.hotSearchViewModel.loadTrigger.value = !it
                    }
                }
            } else {
                ServiceLocator2.hotSearchViewModel.loadTrigger.value = !it
            }
            if (((ServiceLocator2.searchViewModel.resultState.progressLiveData.value == 2) || (ServiceLocator2.searchViewModel.loading.value == true)) && it) {
                performSearch()
            }
            if (ServiceLocator2.hotSearchViewModel.resultState.progressLiveData.value == 2 && it) {
                getRecommendSearchList()
            }
        }, lifecycleOwner)

    }

    /**
     * Results reach the listener on the main thread; offline, an Error result or any other result
     * each deliver an empty list, so each path ends with one onCardsUpdated call. spName is only
     * logged.
     */
    suspend fun getDefaultSearchWord(listener: CardsUpdateListener,spName: String) {
        Logger.d(TAG, "getDefaultSearchWord, spName=$spName")
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.d(TAG, "network connect fail")
            MainThreadUtils.launchOnMain {
                listener.onCardsUpdated(mutableListOf())
            }
            return
        }
        val content = repository.getSearchDefaultWord()
        when (content) {
            is SearchUseCase.SearchResult.DefaultWordSuccess -> {
                Logger.d(TAG, "getDefaultSearchWord, Success!")
                MainThreadUtils.launchOnMain {
                    listener.onCardsUpdated(content.response.toMutableList<SearchDefaultWord?>())
                }
            }
            is SearchUseCase.SearchResult.Error -> {
                Logger.e(TAG, "getDefaultSearchWord, failed")
                MainThreadUtils.launchOnMain {
                    listener.onCardsUpdated(mutableListOf())
                }
            }
            else -> {
                Logger.e(TAG, "getDefaultSearchWord, failed!")
                MainThreadUtils.launchOnMain {
                    listener.onCardsUpdated(mutableListOf())
                }
            }
        }
    }

    fun clearLocalSearchData() {
        // Posts to the main dispatcher so the adapter is cleared on the UI thread even when called
        // from another thread.
        CoroutineScope(Dispatchers.Main).launch {
            searchViewModel?.resultFragment?.adapter?.clearData()
        }
    }

    /**
     * Null when no full-text search has been started.
     */
    fun isJobActive(): Boolean? {
        return job?.isActive
    }

    fun resetSearchAction() {
        ServiceLocator2.hotSearchViewModel.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
    }

    // 重置recommend相关livedata,显示加载页面
    fun resetRecommendState() {
        // Acts only when neither hot words nor suggestions hold anything: it shows the loading
        // state and clears a set loadTrigger; with cached content the page keeps showing it.
        if (ServiceLocator2.hotSearchViewModel.hotWords.value.isNullOrEmpty() && ServiceLocator2.hotSearchViewModel.suggestions.value.isNullOrEmpty()) {
            ServiceLocator2.hotSearchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadStarted)
            if (ServiceLocator2.hotSearchViewModel.loadTrigger.value == true) {
                ServiceLocator2.hotSearchViewModel.loadTrigger.value = false
            }
        }
    }

    // recommend无内容或者加载失败时，重置状态为失败场景
    fun updateRecommendState() {
        // Example: hot words empty and suggestions holding one item dispatches LoadSucceeded; both
        // null or empty dispatches ServerErrorOccurred.
        if (ServiceLocator2.hotSearchViewModel.hotWords.value.isNullOrEmpty() && ServiceLocator2.hotSearchViewModel.suggestions.value.isNullOrEmpty()) {
            Logger.d(TAG, "sendAction")
            ServiceLocator2.hotSearchViewModel.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
        } else {
            ServiceLocator2.hotSearchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
        }
    }

    // 过滤出包含可用服务的热门服务项
    fun filterFastAppList(fastAppList: List<PopularServiceItem>): List<PopularServiceItem> {
        val list = ArrayList<PopularServiceItem>()
        // An empty input returns at once, before the sensitive-info log is written.
        if (fastAppList.isEmpty()) {
            return list
        }
        SensInfoLogUtils.printSensLog(SensInfo.getSensInfo(), "fastAppListScreen_second", "读取应用软件列表", "")
        // An item is kept when at least one of its service infos passes the menu manager's filter;
        // a null serviceInfoList drops it.
        list.addAll(fastAppList.filter { item ->
            item.serviceInfoList?.find {
                ServiceLocator2.menuManager.fastAppActionFilter(it.actionType, it.pkgName, it.minVersionCode, it.deepLink)
            } != null
        })
        return list
    }

    // 请求recommend列表
    fun getRecommendSearchList() {
        // Offline, no request is made; updateRecommendState shows the error only when nothing is
        // cached.
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.d(TAG, "network connect fail")
            updateRecommendState()
            return
        }
        resetRecommendState()
        val spNameList = arrayListOf("SERVICE_CENTER_POPULAR_SERVICE")
        // requestSuccess1 stays true when the hot words are unchanged or were not requested;
        // requestSuccess2 is true when the new suggestions equal the current ones. Both become
        // false on a change or a failure.
        var requestSuccess1 = true
        var requestSuccess2 = true
        var recommendEmpty = false
        CoroutineScope(Dispatchers.Default).launch {
            // Started first with async so the service-list query runs alongside the recommend
            // query.
            val getQueryServiceList = async { repository.getQueryServiceList(QueryServiceListRequest(spNameList)) }
            // True only when both values are null; an empty list counts as present, so null
            // suggestions with empty hot words give false.
            recommendEmpty = ServiceLocator2.hotSearchViewModel.suggestions.value == null && ServiceLocator2.hotSearchViewModel.hotWords.value == null
            if (ServiceLocator2.hotSearchViewModel.suggestions.value == null && ServiceLocator2.hotSearchViewModel.hotWords.value == null) {
                recommendEmpty = true
            } else if (ServiceLocator2.hotSearchViewModel.suggestions.value == null || ServiceLocator2.hotSearchViewModel.hotWords.value == null) {
                recommendEmpty = false
            }
            // The recommend list is requested only on API 33 and above; below that, hotWords is
            // left untouched.
            if (!DeviceConfig.isApiBelow33()) {
                val getRecommendSearchList = async { repository.getRecommendSearchList() }
                val job1 = getRecommendSearchList.await()
                if (job1 is SearchUseCase.SearchResult.RecommendSuccess) {
                    val re = mapRecommendResult(job1)
                    // Compared with the current hot words: a different list is posted to the main
                    // thread, while an equal one leaves the LiveData and requestSuccess1 as they
                    // are.
                    if (ServiceLocator2.hotSearchViewModel.hotWords.value != re) {
                        MainThreadUtils.launchOnMain {
                            requestSuccess1 = false
                            ServiceLocator2.hotSearchViewModel.hotWords.value = re
                        }
                    } else {
                        requestSuccess1 = true
                        //内容相同
                    }
                } else {
                    // A failed recommend request clears the hot words on the main thread.
                    MainThreadUtils.launchOnMain {
                        ServiceLocator2.hotSearchViewModel.hotWords.value = null
                        requestSuccess1 = false
                    }
                    Logger.e(TAG, "get recommendSearchList failed")
                }
            }
            val job3 = getQueryServiceList.await()
            if (job3 is SearchUseCase.SearchResult.ServiceListSuccess) {
                MainThreadUtils.launchOnMain {
                    // Compared against the current suggestions before they are replaced, so true
                    // means the returned list was the same.
                    requestSuccess2 = ServiceLocator2.hotSearchViewModel.suggestions.value == ListUtils.copyList(
                        job3.response
                    )
                    ServiceLocator2.hotSearchViewModel.suggestions.value =
                        ListUtils.copyList(job3.response)
                }
            } else {
                MainThreadUtils.launchOnMain {
                    ServiceLocator2.hotSearchViewModel.suggestions.value = null
                    requestSuccess2 = false
                }
                Logger.e(TAG, "get QueryServiceList failed")
            }

            MainThreadUtils.launchOnMain {
                // With nothing loaded at the start, showLoading is set true; otherwise it is true
                // only when neither list changed and neither request failed. Example: new hot
                // words with unchanged suggestions give false.
                if (recommendEmpty) {
                    ServiceLocator2.hotSearchViewModel.showLoading.value = true
                } else {
                    // 判断是否获取成功
                    ServiceLocator2.hotSearchViewModel.showLoading.value = requestSuccess1 && requestSuccess2
                }
                // Built from whatever values the LiveData hold when this main-thread block runs;
                // LoadSucceeded is dispatched even after failed requests.
                ServiceLocator2.hotSearchViewModel.hotDataInfo.value = SearchHotDataInfo(
                    ServiceLocator2.hotSearchViewModel.hotWords.value,
                    ServiceLocator2.hotSearchViewModel.suggestions.value?.toMutableList()
                )
                ServiceLocator2.hotSearchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
            }
        }
    }

    // 请求searchFulltext联网搜索接口并处理
    fun getSearchFullText(
        keyWord: String,
        versionClass: Int
    ) {
        if (!NetworkStateManager.isNetworkAvailable()) {
            Logger.d(TAG, "network connect fail")
            // Offline with nothing shown: loading off and an error state. Offline with earlier
            // results: loading on and LoadSucceeded, so those results stay visible.
            if (isSearchResultEmpty()) {
                Logger.d(TAG, "SearchDefaultLoadingFailure")
                ServiceLocator2.searchViewModel.loading.value = false
                ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
            } else {
                ServiceLocator2.searchViewModel.loading.value = true
                ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
            }
        } else {
            // performSearch passes 100, so a retry starts from an empty result list.
            if (versionClass == 100) {
                searchViewModel?.resultFragment?.adapter?.clearData()
            }
            Logger.d(TAG, "get searchFullText data")
            ServiceLocator2.searchViewModel.loading.value = false
            val excludeTypes: ArrayList<Int> = ArrayList()
            // Below API 33, type 2 results are excluded from the request.
            if (DeviceConfig.isApiBelow33()) excludeTypes.add(2)
            // The earlier search is cancelled before the new coroutine is stored, so job refers to
            // the latest search.
            job?.cancel()
            job = CoroutineScope(Dispatchers.Default).launch {
                val jobRes = repository.getSearchFullText(
                    SearchFullTextRequest(keyWord, excludedTypes = excludeTypes)
                )
                if (jobRes is SearchUseCase.SearchResult.FullTextSuccess) {
                    SensInfoLogUtils.printSensLog(SensInfo.getSensInfo(), "getSearchFullText", "读取应用软件列表")
                    withContext(Dispatchers.Main) {
                        // secondaryInfo receives the unfiltered response; primaryInfo receives the
                        // filtered one below, after the action has been dispatched.
                        ServiceLocator2.searchViewModel.secondaryInfo.value = jobRes.response
                        // Mini games use skipSdkCheck, so they come back empty below API 33, as
                        // permanent service cards also do through filterCardModels.
                        val fullInfo = SearchFullInfo(
                            quickService = jobRes.response.quickService.filterLinkModels(),
                            miniGame = jobRes.response.miniGame.filterLinkModels(true),
                            permanentService = jobRes.response.permanentService.filterCardModels()
                        )
                        if (fullInfo.isAllEmpty) { //内容为空时设置为空
                            ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.EmptyContentDetected)
                        } else {
                            ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
                        }
                        ServiceLocator2.searchViewModel.primaryInfo.value = fullInfo
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Logger.d(TAG, "SearchDefaultContentEmpty")
                        ServiceLocator2.searchViewModel.dispatch(SearchErrorViewModel.ViewAction.EmptyContentDetected)
                        // A failed request publishes empty info to both LiveData, so
                        // isSearchResultEmpty then reports true.
                        ServiceLocator2.searchViewModel.primaryInfo.value =
                            SearchFullInfo(emptyList(), emptyList())
                        ServiceLocator2.searchViewModel.secondaryInfo.value =
                            SearchFullInfo(emptyList(), emptyList())
                    }
                    Logger.e(TAG, "get searchFullText failed")
                }
            }
        }
    }

    // 过滤服务卡片
    fun List<UniformModel>?.filterCardModels(): List<UniformModel> {
        // Below API 33, no service cards are returned.
        if (DeviceConfig.isApiBelow33()) {
            return emptyList()
        }
        if (this.isNullOrEmpty()) {
            return emptyList()
        }
        var sId: String? = ""
        // A card must pass CardFilterUtil and have a serviceId different from the last kept
        // card's; only consecutive duplicates are dropped, so ids A, A, B, A keep A, B, A.
        return this.filter { model ->
            val sUId: String? = model.cardInfo?.cardBaseInfo?.serviceId
            val cardConfig = CardFilterModel(
                packageName = model.cardInfo?.cardParam?.let { if (it.cardType.toString() == "2") it.widgetParam?.showPackageName else it.jsParam?.showPackageName },
                widgetClassName = model.cardInfo?.cardParam?.widgetParam?.showClassName,
                minVersionCode = model.cardInfo?.cardParam?.widgetParam?.minVersion,
                cardType = model.cardInfo?.cardParam?.cardType,
                serviceKey = model.cardInfo?.cardParam?.nativeParam?.serviceKey,
                size = model.cardInfo?.cardBaseInfo?.cardSize,
                minPlatformVersion = model.cardInfo?.cardParam?.jsParam?.minPlatformVersion
            )
            if (!CardFilterUtil.filterCard(cardConfig)){
                return@filter false
            } else{
                if (sId != sUId) {
                    sId = sUId
                    return@filter true
                } else {
                    return@filter false
                }
            }
        }
    }

    // 过滤服务小程序、快应用
    fun List<UniformModel>?.filterLinkModels(skipSdkCheck: Boolean? = null): List<UniformModel> {
        if (this.isNullOrEmpty()) return emptyList()
        // The log is written for every non-empty list, even one that is then emptied by the check
        // below.
        SensInfoLogUtils.printSensLog(SensInfo.getSensInfo(), "fastAppListScreen_second", "读取应用软件列表", "")
        // Only callers passing true, as the mini-game list does, get an empty result below API 33.
        // The other lists are still filtered per link.
        if (skipSdkCheck == true && DeviceConfig.isApiBelow33()) {
            return emptyList()
        }
        // A model is kept when any of its links passes: types "1" and "3" pass outright, type "2"
        // needs its package installed at the minimum version and its deep link resolvable there,
        // and type "4" needs its SDK package installed. A null linkInfo or linkList drops the
        // model.
        return this.filter { model ->
            model.linkInfo?.linkList?.any { link ->
                when (link.linkType.toString()) {
                    "1", "3" -> true
                    "2" -> {
                        if (AppUtils.isExistOfPackage(link.nativeParam?.pkgName, link.nativeParam?.minVersionCode)) {
                            if (!todoAllowed && link.nativeParam?.deepLink == "hnnotepad://notepad-app.com/todo_new") {
                                false
                            } else {
                                AppUtils.isUriHasResolve(link.nativeParam?.deepLink ?: "", link.nativeParam?.pkgName)
                            }
                        } else {
                            false
                        }
                    }

                    "4" -> {
                        AppUtils.isExistOfPackage(link.sdkParam?.pkgName, link.sdkParam?.minVersionCode)
                    }

                    else -> false
                }
            } == true
        }
    }

    /**
     * 过滤推荐结果：按名称去重，并根据应用安装状态与服务卡片类型筛选
     */
    private fun mapRecommendResult(job1: SearchUseCase.SearchResult.RecommendSuccess):List<SearchRecommendInfo> {
        // Deduplicates by name, but a name is recorded only when an item is kept, so a later item
        // with the same name can still be kept after an earlier one was rejected.
        val re1 = ArrayList<SearchRecommendInfo>()
        val spNames = ArrayList<String>()
        // Fetched once per call and looked up by each item's package name.
        val pkgNamePathMap = CardFilterUtil.getInstallPathMap()
        job1.response.forEach {
            val installPath: String? = pkgNamePathMap[it.packageName]
            if (it.name !in spNames) {
                // recallType 1 items are kept only when an install path is known for the package
                // but isExistOfApp reports it as absent.
                if (it.recallType == 1) {
                    if (!installPath.isNullOrBlank()) {
                        // Uses the context field, which is set only between bind and release.
                        if (!HonorCardUtils.isExistOfApp(context, it.packageName)) {
                            spNames.add(it.name)
                            re1.add(it)
                        }
                    }
                } else {
                    val serviceCardType = it.recallAppInfo?.serviceCardType
                    // An item with no serviceCardType is kept without any install check.
                    if (!serviceCardType.isNullOrEmpty()) {
                        // 保留已安装的服务，或卡片类型为3且未获取到安装路径的服务
                        if ((HonorCardUtils.isExistOfApp(
                                context,
                                it.packageName
                            ) || serviceCardType == "3" && installPath.isNullOrEmpty())
                        ) {
                            spNames.add(it.name)
                            re1.add(it)
                        }
                    } else {
                        spNames.add(it.name)
                        re1.add(it)
                    }
                }
            }
        }
        return re1
    }

}
