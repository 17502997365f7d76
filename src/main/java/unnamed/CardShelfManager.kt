/*
 * Keeps one shared card-shelf state and drives its paged loading. requestServiceCategories fetches
 * the category list off the main thread, splits it into pages of four in categoryMap, then calls
 * requestServiceData for page 1. Each page's cards are fetched in the background and pushed into
 * cardLiveData on the main thread, and an "EMPTY DATA" error makes handleRemoteError move on to
 * the next page. loadCachedData fills the same LiveData from local storage, and distinctCardData
 * exposes it without repeated equal lists. The flags isRequesting, isFirstPage and isRefreshing
 * and the currentPage counter are shared mutable state, changed mostly from the main-thread result
 * handlers.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.cardshelf.data.CardShelfRepositoryImpl
import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.CardShelfUseCase.CardShelfResult
import unnamed.CardShelfUseCase.CardShelfResult.CardShelfMoreListSuccess
import unnamed.CardShelfUseCase.CategoryResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CardShelfManager {
    companion object {
        /**
         * Created on the first getInstance call; lazy's default synchronized mode gives one
         * instance even if the first calls race.
         */
        val lazyInstance: Lazy<CardShelfManager> = lazy { CardShelfManager() }

        fun getInstance(): CardShelfManager = lazyInstance.value
    }

    val repository: CardShelfUseCase

    /**
     * Null until prepareCategoryData first runs; it maps a page number, starting at 1, to that
     * page's categories, so pageCount is 0 before then.
     */
    var categoryMap: ConcurrentHashMap<Int, List<ServiceNewCategory>>? = null

    /**
     * Gets the page number each result concerns; an empty page skipped by handleRemoteError is
     * reported as true.
     */
    var resultListener: ((isSuccess: Boolean, currentPage: Int) -> Unit)? = null

    val cardLiveData: MutableLiveData<List<ServiceCategory>> = MutableLiveData()

    /**
     * save the backup of [cardLiveData] data list
     * @see loadCachedData, requestServiceData
     */
    var cardList: List<ServiceCategory>? = null

    /**
     * Set true only when a later page succeeds after page 1 came back empty; any other success
     * after page 1 clears it.
     */
    var isRefreshing = false

    // 标识是否为首页
    var isFirstPage = false

    // 标识是否是请求中
    var isRequesting = false

    // 记录推荐的开关状态
    var isSwitchOn = false

    // 根据开关状态，所刷的推荐数据
    var categoryList: List<ServiceNewCategory>? = null

    // 当前页码
    var currentPage = 1

    // 内存缓存列表
    var cardItems: CopyOnWriteArrayList<ServiceCategory> = CopyOnWriteArrayList()

    // 是否被编辑
    var isEdited = false

    /**
     * Built once on first access, so all observers share one filtered LiveData that emits only
     * when the new list is not equal to the last one.
     */
    val distinctCardDataLazy: Lazy<LiveData<List<ServiceCategory>>> = lazy {
        cardLiveData.distinctUntilChanged()
    }

    val distinctCardLiveData: LiveData<List<ServiceCategory>>
        get() = distinctCardDataLazy.value

    val distinctCardData: LiveData<List<ServiceCategory>>
        get() = distinctCardLiveData

    fun recommendSwitch(recommendSwitchState: String?, lastPage: Int) {
        Logger.i("CardShelfManager->", "recommendSwitchState = $recommendSwitchState")
        // Reloads the given page with its stored categories; before prepareCategoryData has run,
        // the category page passed is null.
        requestServiceData(lastPage, recommendSwitchState, getCategoryByPage(lastPage))
    }

    fun requestServiceCategories(
        recommendSwitchState: String?,
        resultListenerFunc: ((isSuccess: Boolean) -> Unit)?
    ) {
        isRequesting = true
        // Without network, both listeners report failure at once and no request is made.
        if (!NetworkStateManager.isNetworkAvailable3()) {
            isRequesting = false
            resultListener?.invoke(false, currentPage)
            resultListenerFunc?.invoke(false)
            Logger.d("CardShelfManager->,remoteServiceCategoryList network connect fail, return!")
            return
        }
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val result: CategoryResult = repository.remoteCategoryListAsync(
                recommendSwitchState
            )
            // The result is handled on the main thread, where the flags change and the LiveData is
            // set.
            MainScope().launch {
                val transformResult = result
                if (transformResult is CategoryResult.Success) {
                    Logger.i("CardShelfManager->", "success and remoteServiceCategoryList")

                    isRequesting = false
                    val categorys = transformResult.list
                    // Only a non-null list continues: the map is rebuilt and paging restarts at
                    // page 1.
                    if (categorys != null) {
                        categoryList = categorys
                        prepareCategoryData(categorys)
                        currentPage = 1
                        requestServiceData(
                            1,
                            recommendSwitchState,
                            categoryMap?.get(1),
                            resultListenerFunc
                        )
                    }
                } else if (transformResult is CategoryResult.Error) {
                    isRequesting = false
                    resultListenerFunc?.invoke(false)
                }
            }
        }
    }

    /**
     * request remote card shelf data for one page of categories of [categoryMap].
     */
    fun requestServiceData(
        page: Int,
        recommendSwitchState: String?,
        categoryPage: List<ServiceNewCategory>?,
        resultListenerFunc: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        Logger.d("CardShelfManager->,load info remoteServiceData==currentPage=${page}, categorySize: ${categoryPage?.size}")
        // Returns before isRequesting is set, so a failed network check leaves that flag as it
        // was.
        if (!NetworkStateManager.isNetworkAvailable3()) {
            resultListener?.invoke(false, page)
            Logger.d("CardShelfManager->,remoteServiceData network connect fail, return!")
            return
        }
        isRequesting = true
        // Starting again from page 1 clears any leftover empty-first-page marker.
        if (page == 1) {
            isFirstPage = false
        }
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val requestId = HosGlobal.getRequestId()
            val result: CardShelfResult = repository.remoteCardShelfData(
                page,
                recommendSwitchState,
                categoryPage,
                requestId
            )
            MainScope().launch {
                if (result is CardShelfResult.Success) {
                    Logger.i("CardShelfManager->", "success and remoteServiceData")

                    isRequesting = false
                    // Only page 1 replaces the cardList backup; later pages reach the LiveData but
                    // are not saved there.
                    if (page == 1) {
                        isFirstPage = false
                        cardList = result.list
                        Logger.i(
                            "CardShelfManager->",
                            "no spaceInfo is legal,not insert to business data and record."
                        )
                        cardList?.let { list ->
                            CardShelfUtil.refreshFloorData(
                                cardLiveData,
                                list,
                                loadRealCard = true
                            )
                        }
                    } else {
                        // isFirstPage is true here only when page 1 was empty and skipped, so this
                        // page is the first to show content and is marked as a refresh.
                        if (isFirstPage) {
                            isRefreshing = true
                            isFirstPage = false
                        } else isRefreshing = false
                        CardShelfUtil.refreshFloorData(
                            cardLiveData,
                            result.list ?: ArrayList(),
                            loadRealCard = true
                        )
                    }
                    resultListenerFunc?.invoke(true)
                    resultListener?.invoke(true, page)
                } else if (result is CardShelfResult.Error) {
                    isRequesting = false
                    Logger.i("CardShelfManager->", "error and remoteServiceData")

                    handleRemoteError(result, page, recommendSwitchState, resultListenerFunc)
                } else {
                    isRequesting = false
                    resultListener?.invoke(false, page)
                    resultListenerFunc?.invoke(false)
                    Logger.i("CardShelfManager->", "else and remoteServiceData")
                }
            }
        }
    }

    /**
     * request more services from backend server.
     */
    fun requestMoreServices(
        categoryCode: String,
        recommendSwitchState: String?,
        resultCallBackListener: ResultCallback
    ) {
        Logger.d("CardShelfManager->,remoteServiceMoreList")
        // The callback runs on the default dispatcher, not the main thread; a result that is
        // neither type calls neither method.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val result = repository.remoteCardShelfMoreAsync(categoryCode, recommendSwitchState)
            if (result is CardShelfMoreListSuccess) {
                resultCallBackListener.onSuccess(result.data)
            } else if (result is CardShelfResult.Error) {
                resultCallBackListener.onError(result.error.message)
            }
        }
    }

    // split the categories into pages of four, numbered from 1
    fun prepareCategoryData(categorys: List<ServiceNewCategory>) {
        // An existing map is cleared and reused, so pages from an earlier list never remain.
        if (categoryMap == null) {
            categoryMap = ConcurrentHashMap()
            Logger.d("CardShelfManager->,prepareCategoryData,categoryMap == null,${categoryMap.hashCode()},")
        } else {
            categoryMap?.clear()
            Logger.d("CardShelfManager->,prepareCategoryData,categoryMap,${categoryMap.hashCode()}")
        }
        var page = 1
        var fromIndex = 0
        val lastIndex = categorys.size - 1
        val step = 4
        // For 10 categories, lastIndex is 9 and index takes 0, 4 and 8; pages 1 and 2 get four
        // items each, and since 12 exceeds 10, page 3 gets items 8 and 9. An empty list gives the
        // range 0..-1, so no pages.
        for (index in 0..lastIndex step step) {
            val toIndex = index + step
            if (toIndex <= categorys.size) {
                val tmpList: List<ServiceNewCategory> = categorys.subList(fromIndex, toIndex)
                categoryMap?.put(page++, ListUtils.copyList(tmpList))
            } else {
                val tmpList: List<ServiceNewCategory> = categorys.subList(fromIndex, categorys.size)
                categoryMap?.put(page++, ListUtils.copyList(tmpList))
            }
            fromIndex = index + step
        }
    }

    fun handleRemoteError(
        result: CardShelfResult.Error,
        page: Int,
        recommendSwitchState: String?,
        resultListenerFunc: ((isSuccess: Boolean) -> Unit)?
    ) {
        // Only the exact message "EMPTY DATA" on a page before the last skips ahead; with 3 pages,
        // an empty page 3 goes to the failure branch.
        if (result.error.message == "EMPTY DATA" && page < pageCount) {
            if (page == 1) {
                isFirstPage = true
            }
            // The empty page is reported as a success before the next page is requested.
            resultListener?.invoke(true, page)
            // nextPage counts from the currentPage field, not from the page argument; with
            // currentPage 1 and network, the next request is for page 2.
            val currentPage = nextPage()
            this.currentPage = currentPage
            Logger.d("CardShelfManager->,data is empty page = $currentPage")
            requestServiceData(
                currentPage, recommendSwitchState, getCategoryByPage(currentPage),
                resultListenerFunc
            )
        } else {
            // Clears the empty-first-page marker when the failing page is the current one, so
            // later pages are not treated as a refresh.
            if (isFirstPage && page == currentPage) {
                isRefreshing = false
                isFirstPage = false
            }
            resultListener?.invoke(false, page)
            resultListenerFunc?.invoke(false)
        }
    }

    val pageCount: Int
        get() = categoryMap?.size ?: 0

    /**
     * With 3 pages, currentPage 2 gives true and 3 gives false.
     */
    fun hasNextPage(): Boolean = currentPage < pageCount

    fun getCategoryByPage(page: Int): List<ServiceNewCategory>? {
        return categoryMap?.get(page)
    }

    fun loadCachedData(
        shouldHideLoadingView: Boolean,
        onFinish: () -> Unit
    ) {
        // Runs on UiCoroutineScope rather than a new scope, with the repository read on the
        // default dispatcher.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val result: CardShelfResult = repository.localCardShelf()
            if (result is CardShelfResult.Error) {
                MainScope().launch {
                    Logger.d("CardShelfManager->,getDataFromDB.Result.Error")
                    // On a local error, an empty list is posted only when shouldHideLoadingView is
                    // false.
                    if (!shouldHideLoadingView) {
                        cardLiveData.setValue(ArrayList())
                    }
                }
            } else if (result is CardShelfResult.Success) {
                MainScope().launch {
                    Logger.d("CardShelfManager->,getDataFromDB.Result.Success ")
                    CardShelfUtil.refreshFloorData(
                        cardLiveData,
                        result.list ?: ArrayList()
                    )
                    cardList = result.list
                    Logger.d("CardShelfManager->,getDataFromDB: result.data = ${result.list?.size}")
                }
            } else {
                Logger.d("CardShelfManager->,getDataFromDB has other case")
            }
            // onFinish runs on the background dispatcher right after the main-thread updates are
            // launched, so it may run before they apply.
            onFinish.invoke()
        }
    }

    fun nextPage(): Int {
        // While a request is marked in flight, paging restarts at 1, so the result is 2 when the
        // network is up.
        if (isRequesting) {
            currentPage = 1
        }
        // Without network the page is returned unchanged, so 3 stays 3.
        return if (NetworkStateManager.isNetworkAvailable3()) currentPage + 1 else currentPage
    }

    fun updateCardData(data: ArrayList<ServiceCategory>) {
        // setValue must be called on the main thread; a new ArrayList is posted, so later changes
        // to data do not alter the value.
        cardLiveData.setValue(
            ArrayList(data),
        )
    }

    init {
        // repository is a val with no initializer and is assigned here, once per instance.
        repository = CardShelfUseCase(CardShelfRepositoryImpl())
    }

}
