/*
 * Backs a paged list of services for one category, shown as a "more" screen. refreshData fetches
 * the first batch together with the IDs of every remaining service. loadMore then requests those
 * remaining IDs in slices of 30 and appends the results. Both paths filter services either by the
 * hiBoard agreement flag or by whether any skip URL can be opened on the device, then publish
 * through dataState and uiState. The isLoading flag, remainServices and hiBoardMatched are shared
 * between these coroutines, and initCategoryInfo supplies the category values both requests send,
 * which stay null until it runs.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedMoreRemainService
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.data.model.buildFeatureService
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FastAppMoreListUseCase.FastAppMoreResult

class FastAppMoreListViewModel(
    val app: Application
) : AndroidViewModel(app) {

    var categoryName: String? = null
        private set

    private var categoryType: Int? = null
    private var categoryCode: String? = null
    /**
     * Set before a coroutine starts and cleared on each of its exit paths, so a refresh and a page
     * load never overlap.
     */
    private var isLoading = false
    /**
     * Stays false until the coroutine started by updateHiBoardState finishes; filterServices reads
     * whatever value it holds at that moment.
     */
    private var hiBoardMatched = false

    private val repository: FastAppMoreListUseCase by lazy {
        FastAppMoreListUseCase()
    }

    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = _uiState

    private val _dataState = MutableLiveData<FeaturedServiceDataState>()
    val dataState: LiveData<FeaturedServiceDataState> = _dataState

    /**
     * Services not yet requested: refreshData replaces the whole list, and loadMore removes a
     * slice only after that slice loads successfully.
     */
    private val remainServices = mutableListOf<FeaturedMoreRemainService>()

    sealed class UiState {
        object Refreshing : UiState()

        object Refreshed : UiState()

        object RefreshError : UiState()

        object LoadingMore : UiState()

        object LoadMoreSuccess : UiState()

        object LoadMoreError : UiState()
    }

    /**
     * hasMore is true exactly when remainServices was non-empty after the request that produced
     * this state.
     */
    data class FeaturedServiceDataState(
        val data: List<FeaturedService>,
        val hasMore: Boolean
    )

    fun initCategoryInfo(
        categoryType: Int,
        categoryCode: String?,
        categoryName: String?
    ) {
        this.categoryType = categoryType
        this.categoryCode = categoryCode
        this.categoryName = categoryName
        Logger.d("FastAppMoreListViewModel", "initCategoryInfo categoryType = $categoryType  categoryCode = $categoryCode")
    }

    // 更多分页加载
    fun loadMore(filterByHiBoard: Boolean) {
        // An empty remainServices means there is no next page, so the call returns without
        // changing uiState.
        if (isLoading || remainServices.isEmpty()) {
            Logger.e("is loading or not hasMore hasMore = ${remainServices.isEmpty()}")
            // 数据请求中触发再次分页加载下一页或已无下一页
            return
        }
        isLoading = true
        _uiState.value = UiState.LoadingMore
        viewModelScope.launch {
            // 取30条,如果不够30条取剩余所有
            val page = if (remainServices.size < 30) {
                remainServices
            } else {
                // With 75 remaining, successive calls request 30, then 30, then the last 15.
                remainServices.subList(0, 30)
            }

            val result =
                repository.remoteMoreService(categoryType, categoryCode, page)

            // On failure the slice stays in remainServices, so the next loadMore requests the same
            // services again.
            if (result !is FastAppMoreResult.Success) {
                Logger.e("FastAppMoreListViewModel", "loadMore RecommendSubjectData error")
                _uiState.value = UiState.LoadMoreError
                isLoading = false
                return@launch
            }
            // 如果请求成功 移除已分页的数据
            remainServices.removeAll(page)
            // 剩余数据不为空说明来还有下一页
            val newHasMore = remainServices.isNotEmpty()
            Logger.d("FastAppMoreListViewModel", "hasMore = $newHasMore moreSize = ${remainServices.size}")
            // 取推荐接口返回的serviceList
            val recommendSubjectData = result.data.serviceList
            val featuredService = recommendSubjectData?.map {
                it.run { buildFeatureService() }
            }
            val moreServiceList = filterServices(featuredService, filterByHiBoard) ?: emptyList()

            // 因为存在加载更多会加载出来指定卡片 会出现过滤后的全部卡片下架
            // 如果空的且还有下一页就得重新请求完了剩余的所有更多接口才会知道没有下一页
            if (moreServiceList.isEmpty() && newHasMore) {
                // isLoading is cleared before the recursive call so the guard does not reject it.
                // Requests continue until a slice survives filtering or nothing remains. An empty
                // last slice falls through, appending nothing and publishing hasMore as false.
                isLoading = false
                loadMore(filterByHiBoard)
                return@launch
            }

            // 列表数据 原有的 + 新增的
            val newList = mutableListOf<FeaturedService>()
            // Earlier pages are kept, and the new slice is appended after them.
            newList.addAll(_dataState.value?.data ?: listOf())
            newList.addAll(moreServiceList)

            _dataState.value = _dataState.value?.copy(data = newList, hasMore = newHasMore)
                ?: FeaturedServiceDataState(newList, newHasMore)

            _uiState.value = UiState.LoadMoreSuccess
            isLoading = false
        }
    }

    // 刷新
    fun refreshData(filterByHiBoard: Boolean) {
        // A refresh requested during any load is dropped without a state change.
        if (isLoading) return
        isLoading = true
        viewModelScope.launch {
            _uiState.value = UiState.Refreshing
            // Called without a page, which yields the first batch plus remainServiceIds.
            val result =
                repository.remoteMoreService(categoryType, categoryCode)

            if (result !is FastAppMoreResult.Success) {
                Logger.e("FastAppMoreListViewModel", "getRecommendSubjectData error")
                _uiState.value = UiState.RefreshError
                isLoading = false
                return@launch
            }

            // 如果请求成功 更新剩余页码数据
            remainServices.clear()
            // This runs before filtering, so the new remaining list is kept even if the refresh is
            // then reported as an error.
            remainServices.addAll(result.data.remainServiceIds ?: emptyList())
            // 剩余数据不为空说明来还有下一页
            val newHasMore = remainServices.isNotEmpty()
            Logger.d("FastAppMoreListViewModel", "hasMore = $newHasMore moreSize = ${remainServices.size}")
            // 取推荐接口返回的serviceList
            val recommendSubjectData = result.data.serviceList
            val list = recommendSubjectData?.map {
                it.run { buildFeatureService() }
            }
            val moreServiceList = filterServices(list, filterByHiBoard) ?: emptyList()
            // A first batch that filters down to nothing is reported as RefreshError, and the
            // previous dataState is left in place.
            if (moreServiceList.isEmpty()) {
                _uiState.value = UiState.RefreshError
            } else {
                _dataState.value =
                    _dataState.value?.copy(data = moreServiceList, hasMore = newHasMore)
                        ?: FeaturedServiceDataState(moreServiceList, newHasMore)

                _uiState.value = UiState.Refreshed
            }
            isLoading = false
        }
    }

    // 过滤服务 如果传入是true则根据hiBoard隐私协议过滤 否则根据skipUrls过滤
    private suspend fun filterServices(
        serviceList: List<FeaturedService>?,
        useHiBoardFilter: Boolean
    ) = if (useHiBoardFilter) {
        // Uses the cached hiBoardMatched value and does not query the provider again.
        FastServiceUtil.filterServices(serviceList, hiBoardMatched)
    } else {
        withContext(Dispatchers.IO) {
            // Keeps a service only if at least one of its skip URLs passes the availability check.
            // Services with null skipUrls are dropped. A null serviceList stays null, and callers
            // turn it into an empty list.
            serviceList?.filter {
                it.skipUrls?.any { skipUrl ->
                    FastAppUtils.isActionAvailable(
                        skipUrl.actionType,
                        skipUrl.pkgName,
                        skipUrl.minVersionCode,
                        skipUrl.deepLink
                    )
                } == true
            }
        }
    }

    private suspend fun isHiBoardMatched(): Boolean {
        return withContext(Dispatchers.IO) {
            // When hiBoard privacy is not enabled, the result is false and the provider is not
            // queried.
            if (!FastAppHelper.isHiBoardPrivacyEnabled(app)) {
                Logger.d("FastAppMoreListViewModel", "isHiBoardMatched is false")
                return@withContext false
            }
            return@withContext isHiBoardProtocolAgreed().also { filter ->
                Logger.d("FastAppMoreListViewModel", "isHiBoardMatched is $filter")
            }
        }
    }

    /** 查询hiboard协议状态(true是同意协议,false是未同意协议)。 */
    private suspend fun isHiBoardProtocolAgreed(): Boolean {
        return withContext(Dispatchers.IO) {
            val bundle = ProviderUtils.callProvider(
                app, "content://com.hihonor.hiboard.provider.getFastAppInfo", "hiboard_state", null, null
            )
            // A null bundle or a missing resultCode makes the comparison false, so the method
            // returns true.
            val result = bundle?.getString("resultCode")
            // resultCode 不是10001 就是true，是就是false
            return@withContext (!result.equals("10001"))
                .also { Logger.d("FastAppMoreListViewModel", "isHiboardProtocolAgree result:$it") }
        }
    }

    // 更新 hiboard 的隐私协议同意状态
    fun updateHiBoardState() {
        // Runs asynchronously, so loads started before it completes still filter with the previous
        // value.
        viewModelScope.launch {
            hiBoardMatched = isHiBoardMatched()
        }
    }

    companion object
}
