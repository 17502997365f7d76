/*
 * Loads one category's fast-app list in stages and reports progress to the UI through a
 * single-event LiveData. A refresh first shows data already held in the kvStore, or else local
 * data from the use case, and then fetches the remote list. The remote result holds a remainder of
 * not-yet-loaded items. That remainder is kept in remainList and saved to shared preferences per
 * category, so restoreRemainList can bring it back. loadMoreFastAppList then pages through it.
 * Fetched lists are written to ServiceLocator2.kvStore, and one isLoading flag keeps remote
 * refreshes and load-more requests from overlapping.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import kotlinx.coroutines.launch
import unnamed.GetFastAppUseCase.FastAppResult
import kotlin.Lazy

/**
 * isLoading is set on the calling thread before a request and cleared only inside the main-thread
 * block that handles the result. A second remote refresh or load-more that starts while a request
 * is in flight therefore returns at once.
 */
class FastAppCategoryViewModel : ViewModel() {

    /**
     * UI 状态定义
     */
    sealed class UiState {
        object Refreshing : UiState()

        /**
         * hasMore is read from remainList at the moment of emission; it is not taken from the
         * fetched data.
         */
        data class RefreshSuccess(val data: List<FastApp>, val hasMore: Boolean) : UiState()

        object RefreshFailed : UiState()

        /**
         * data holds only the page fetched by this load-more, not the whole category list.
         */
        data class LoadMoreSuccess(val data: List<FastApp>, val hasMore: Boolean) : UiState()

        object LoadMore : UiState()

        object LoadMoreFailed : UiState()
    }

    /**
     * 是否正在加载
     */
    private var isLoading = false

    /**
     * 懒加载的 Use Case 实例
     */
    private val repositoryLazy: Lazy<GetFastAppUseCase> = lazy { GetFastAppUseCase.instance }

    /**
     * 私有 UI 事件 LiveData
     */
    private val uiEvent = SingleLiveEvent<UiState>()

    /**
     * 公开的 UI 状态 LiveData
     */
    val uiState: LiveData<UiState> = uiEvent

    /**
     * 远程加载中的剩余服务列表
     */
    private var remainList: MutableList<FastAppRemainList> = mutableListOf()

    /**
     * 检查应用列表中是否有可触发跳转的动作
     */
    private fun hasAvailableAction(categoryData: List<FastApp>): Boolean = categoryData
        .any { fastApp ->
            fastApp.actionList?.any {
                // An app counts if any of its actions passes this filter; an app whose actionList
                // is null counts as having none.
                ServiceLocator2.menuManager.fastAppActionFilter(
                    it.actionType,
                    it.pkgName,
                    it.minVersionCode,
                    it.deepLink
                )
            } ?: false
        }

    /**
     * 获取本地快应用列表
     *
     * @param categoryCode 快应用分类
     */
    private suspend fun getLocalFastAppList(categoryCode: String) {
        Logger.d(TAG,"getLocalFastAppList->start")

        // getLocalFastApps 是一个 suspend 函数，返回 FastAppResult
        val result = getUseCase().getLocalFastApps(categoryCode)

        // 切换到主线程处理 LiveData 更新
        MainThreadUtils.instance.launchOnMain {

            // remainList here holds whatever restoreRemainList or an earlier remote fetch left in
            // it. If neither has run, hasMore is false.
            val isRemain: Boolean = remainList.isNotEmpty()
            // Error is ignored without logging and other non-success results are only logged. In
            // every case the remote refresh after this block still runs.
            when (result) {
                is FastAppResult.CategoryListSuccess -> {
                    // 传递分页标志
                    val data = result.data
                    uiEvent.value = UiState.RefreshSuccess(data, isRemain)
                    // 筛选出有可触发跳转的代码

                    if (hasAvailableAction(result.data)) {
                        Logger.d(TAG,"getLocalFastAppList exist valid data")
                        // Local data is written back to the kvStore only when at least one app has
                        // an action that passes the filter.
                        ServiceLocator2.kvStore.setCategoryApps(
                                categoryCode,
                                result.data
                            )
                    }
                }

                is FastAppResult.Error -> Unit
                else -> Logger.e(TAG,"getLocalFastAppList result is error")
            }

            // 加载远程数据
            refreshRemoteFastApp(categoryCode)
        }
    }

    /**
     * 从远程获取适配当前用户设备的快应用列表
     *
     * @param categoryCode 快应用分类
     */
    suspend fun getRemoteFastAppList(categoryCode: String) {
        // 检查加载状态：如果正在加载，直接返回
        if (isLoading) return

        // 1. 抢占式锁定
        isLoading = true

        // 更新 UI 状态为“加载中”
        uiEvent.postValue(UiState.Refreshing)

        // 后台线程执行远程网络请求
        val result = getUseCase().getNewRemoteFastApps(categoryCode)

        // 2. 切换到主线程处理 LiveData 更新
        MainThreadUtils.instance.launchOnMain {

            // 2. 释放锁
            isLoading = false

            // The flag was already cleared above, so the next refresh or load-more is allowed
            // whatever the outcome.
            when (result) {
                is FastAppResult.CategoryListSuccess -> {
                    // Clearing before addAll replaces the remainder instead of appending to it; a
                    // null remainList in the result leaves it empty.
                    remainList.clear()
                    val currentData = result.data

                    // 3. 更新剩余待加载列表
                    remainList.addAll(result.remainList ?: emptyList())

                    // 4. 持久化剩余列表
                    SharedPrefsHelper.putValue(
                        AppContext.globalContext,
                        KEY_PREFIX + categoryCode,
                        REMAIN,
                        remainList.toJson()
                    )

                    // A successful remote fetch emits no uiEvent; the fresh list only reaches the
                    // kvStore.
                    ServiceLocator2.kvStore.setCategoryApps(categoryCode, currentData)

                    Logger.d(
                        TAG,
                        "getRemoteFastAppList success remoteData:%s ;  mRemainList:%s",
                        currentData.size,
                        remainList.size
                    )
                }

                is FastAppResult.Error -> {
                    // setValue is used because this block runs through launchOnMain.
                    uiEvent.value = UiState.RefreshFailed
                }

                else -> Logger.e(TAG,"getRemoteFastAppList->result is error")
            }
        }
    }

    /**
     * 从本地恢复剩余服务列表
     */
    fun restoreRemainList(categoryCode: String) {
        // The remainder is read from the same per-category prefix and REMAIN key that the remote
        // and load-more paths write.
        val json = SharedPrefsHelper.getString(
            AppContext.globalContext,
            KEY_PREFIX + categoryCode,
            REMAIN,
            null
        )

        val moshi: Moshi = MoshiUtils.moshiBuild

        val loadedList = json?.let {
            val type: Type = object : TypeToken<List<FastAppRemainList>>() {}.type
            val adapter: JsonAdapter<MutableList<FastAppRemainList>?> =
                moshi.adapter(type)
            val fromJson = adapter.fromJson(it)
            fromJson
        }

        // If nothing was stored, or the stored list is empty, the current in-memory remainder is
        // kept.
        remainList = if (!loadedList.isNullOrEmpty()) {
            loadedList
        } else {
            remainList
        }
    }

    fun loadMoreFastAppList(categoryCode: String?, isFg: Boolean) {
        Logger.d(TAG,"loadMoreFastAppList current is loading  = $isLoading")
        // Because refresh and load-more share isLoading, a load-more is refused while a remote
        // refresh is pending. An empty or null category code is refused as well.
        if (isLoading || categoryCode.isNullOrEmpty()) {
            Logger.w(TAG,"loadMoreFastAppList categoryCode is nullOrEmpty")
            return
        }
        isLoading = true

        if (isFg) {
            // setValue requires the main thread, so callers passing isFg = true must call from it.
            uiEvent.value = UiState.LoadMore
        }

        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            // 1. 拆分出本次要加载的项
            val pageList = if (remainList.size < 200) {
                // Pages hold at most 200 items. For example, with 350 remaining, the first call
                // sends 200 and leaves 150. The next call sends all 150, which empties the list,
                // so hasMore becomes false.
                remainList
            } else {
                remainList.subList(0, 200)
            }
            Logger.d(TAG,"loadMoreFastAppList request remainList size is :%s", pageList.size)

            // 3. 使用已拆分的分页列表进行远程请求
            val result = getUseCase().getNewRemoteFastApps(categoryCode, pageList)
            // 2. 切换到主线程处理结果
            MainThreadUtils.instance.launchOnMain {

                // 释放锁
                isLoading = false
                // Any non-success result, Error included, emits LoadMoreFailed and leaves
                // remainList unchanged, so a retry requests the same page.
                when (result) {
                    is FastAppResult.CategoryListSuccess -> {
                        // 5. --- 核心逻辑：清理和分页更新 ---
                        // 从总列表中移除本次已加载的项
                        remainList.removeAll(pageList)

                        // 永久持久化更新：只保存剩余的待加载项
                        SharedPrefsHelper.putValue(
                            AppContext.globalContext,
                            KEY_PREFIX + categoryCode,
                            REMAIN,
                           remainList.toJson()
                        )

                        // 分页成功，更新 UI，传递分页标志
                        val currentData = result.data
                        // Paged results are appended to the category through addAppsToCategory,
                        // unlike the remote refresh, which replaces the list with setCategoryApps.
                        ServiceLocator2.kvStore.addAppsToCategory(categoryCode, currentData)
                        // 6. 通知 UI 更新成功，并告知是否还有更多待加载的项
                        uiEvent.value = UiState.LoadMoreSuccess(
                            currentData.toList(),
                            remainList.isNotEmpty() // 根据清理后的 mRemainList 判断是否还有更多
                        )

                        Logger.d(
                            TAG,
                            "loadMoreFastAppList success fastAppList:%s ;  mRemainList:%s",
                            currentData.size,
                            remainList.size
                        )
                    }

                    else -> {
                        Logger.e(TAG,"loadMoreFastAppList error")
                        uiEvent.value = UiState.LoadMoreFailed
                    }
                }
            }
        }
    }

    /**
     * 网络连接状态变化时的刷新操作
     */
    fun refreshAsNetworkConnect(categoryId: String) {
        Logger.d(TAG,"refreshAsNetworkConnect->categoryId"+categoryId)
        // A category with no LiveData at all is treated as empty and triggers a fetch.
        val isEmpty = fastAppLiveData(categoryId)?.value.isNullOrEmpty()
        // 仅当分类数据为空时才触发远程加载
        if (isEmpty) {
            // The fetch runs on the default dispatcher because getRemoteFastAppList suspends on
            // the network request.
            viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                getRemoteFastAppList(categoryId)
            }
        }
    }

    /**
     * 刷新逻辑：本地优先，如果 Map 里没有，再去 Use Case 获取本地数据。
     */
    fun refreshFastAppList(categoryCode: String) {
        // 使用 Use Case 的方法获取本地数据
        Logger.d(TAG,"refreshFastAppList->categoryCode"+categoryCode)
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            // 优先从 KeyValueStore 的 Map 中获取 LiveData
            val mapLdData = ServiceLocator2.kvStore.categoryLiveDataMap[categoryCode]
            val mapData = mapLdData?.value
            // When the kvStore already holds data, postValue is used because this coroutine runs
            // off the main thread.
            if (!mapData.isNullOrEmpty()) {
                uiEvent.postValue(UiState.RefreshSuccess(mapData, remainList.isNotEmpty()))
                // Returning here skips both the local load and the remote refresh for this call.
                return@launch
            }
            // KeyValueStore 中没有数据，再执行 Use Case 的本地/旧数据获取逻辑
            getLocalFastAppList(categoryCode)
        }
    }

    /**
     * 使用最新的远程数据刷新快应用列表
     *
     * @param categoryCode 快应用分类
     */
    fun refreshRemoteFastApp(categoryCode: String) {
        Logger.d(TAG,"refreshRemoteFastApp->categoryCode"+categoryCode)
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            // This may do nothing if isLoading is already set, since getRemoteFastAppList returns
            // early in that case.
            getRemoteFastAppList(categoryCode)
        }
    }

    /**
     * 获取分类对应的快应用列表 LiveData
     *
     * @param categoryCode 快应用分类
     * @return 分类对应的 LiveData，不存在时为 null
     */
    fun fastAppLiveData(categoryCode: String): MutableLiveData<List<FastApp>>? =
        ServiceLocator2.kvStore.getLiveDataByCategory(categoryCode)

    /**
     * 懒加载并返回 UseCase 实例
     */
    private fun getUseCase(): GetFastAppUseCase = repositoryLazy.value

    /**
     * 检查分类数据是否为空
     */
    fun isCategoryDataEmpty(categoryCode: String): Boolean {
        val data = ServiceLocator2.kvStore.getLiveDataByCategory(categoryCode)
        // A missing LiveData and one holding null or an empty list all count as empty.
        return data?.value.isNullOrEmpty()
    }

    /**
     * 检查待加载列表是否为空
     */
    fun isRemainListEmpty(): Boolean {
        return remainList.isEmpty()
    }

    companion object {
        private const val TAG = "FastAppCategoryViewModel"
        /**
         * REMAIN is the key under which the JSON remainder is stored inside each category's
         * preferences.
         */
        private const val REMAIN = "remain_service"
        /**
         * KEY_PREFIX plus the category code separates the stored remainder of each category.
         */
        private const val KEY_PREFIX = "fast_App_fragment"
    }

}
