/*
 * Holds the state of an edit screen for a list of fast apps: a user-chosen "DIY" list and a
 * category list. Data is fetched through GetFastAppUseCase on the dispatcher from
 * DispatcherHolder, then applied on the main thread via MainThreadUtils3.launchOnMain. The
 * category list is shared through ServiceLocator2.kvStore, while the DIY list lives in this view
 * model after filtering and capping. A "has_record" flag in SPUtils decides whether cached DIY
 * data counts as ready and whether a failed fetch shows an error. Two animation values are
 * mirrored into SavedStateHandle so they survive recreation.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import kotlinx.coroutines.launch

class FastAppEditViewModel(private val state: SavedStateHandle) : ViewModel() {

    /**
     * Screen states emitted once each through a SingleLiveEvent; an observed list being present is
     * itself the "content" case, so there is no success state here.
     */
    sealed class UiState {
        object EmptyState : UiState()

        object LoadingState : UiState()

        object NetworkErrorState : UiState()

        object ErrorState : UiState()
    }

    private val repository by lazy {
        GetFastAppUseCase.instance
    }

    private val uiState = SingleLiveEvent<UiState>()

    private val _diyApps  = MutableLiveData<List<FastApp>>()
    /**
     * The getter exposes the mutable backing field, so outside writers bypass the filtering done
     * in updateDiyApps.
     */
    val diyApps: MutableLiveData<List<FastApp>>
        get() = _diyApps


    val uiStateLive: LiveData<UiState> = uiState

    val _transitionStarted = MutableLiveData<Boolean>(false)
    val transitionStartedLive: LiveData<Boolean> = _transitionStarted

    private val animatorMoveHeight = MutableLiveData<Float>(0f)
    val animatorMoveHeightLive: LiveData<Float> = animatorMoveHeight

    /**
     * Restores the animation values written by the two setters below; the keys must match those
     * used in setAnimatorMoveHeight and setTransitionStarted.
     */
    init {
        animatorMoveHeight.value = state.get<Float>("animatorMoveHeight") ?: 0f
        _transitionStarted.value = state.get<Boolean>("isStartedTransition") ?: false
    }

    /**
     * Updates the LiveData and the saved state together so a recreated view model starts from the
     * same height.
     */
    fun setAnimatorMoveHeight(value: Float){
       animatorMoveHeight.value = value
        state["animatorMoveHeight"] = value
    }

    fun setTransitionStarted(isStardedTransition: Boolean){
        _transitionStarted.value = isStardedTransition
        state["isStartedTransition"] = isStardedTransition
    }

    /**
     * 快应用卡片添加的属性列表 最新数据
     */
    val categoryLiveData: MutableLiveData<List<FastAppCategory2>>
        get() = ServiceLocator2.kvStore.categoryLiveData

    /**
     * 从云侧获取快应用分类数据
     */
    private suspend fun fetchRemoteCategoryList() {
        // Result is read on the calling dispatcher, then every LiveData and uiState write happens
        // inside launchOnMain, where setValue is allowed.
        Logger.d(TAG, "getRemoteCategoryList")
        val result =
            repository.getRemoteFastAppCategories()
        run {
            MainThreadUtils3.launchOnMain {
                when (result) {
                    is GetFastAppUseCase.FastAppResult.CategorySuccess -> {
                        // An empty successful response only turns into EmptyState if no categories
                        // are already shown.
                        if (result.data.isEmpty()) {
                            handleServiceContentEmpty()
                        } else {
                            updateCategoryList(result.data)
                        }
                    }

                    is GetFastAppUseCase.FastAppResult.Error -> {
                        // Connectivity is checked at the time of the error, so an offline device
                        // maps to NETWORK_DISCONNECT, whatever message the error carried; a null
                        // message produces no state change.
                        if (!NetworkStateManager.isNetworkAvailable3()) {
                            handleServiceError(NETWORK_DISCONNECT)
                        } else {
                            result.error.message?.let { handleServiceError(it) }
                        }
                    }

                    else -> {
                        Logger.e(TAG, "getRemoteCategoryList->result is error")
                    }
                }
            }
        }
    }

    /**
     * 从云侧获取快应用DIY数据
     */
    private suspend fun fetchRemoteDiyList() {
        // Unlike the category fetch, an empty successful DIY list is passed to updateDiyApps
        // without an empty-state check.
        val result = repository.getRemoteFastDiys()
        MainThreadUtils3.launchOnMain {
            when (result) {
                is GetFastAppUseCase.FastDiyResult.Success -> {
                    Logger.d(TAG, "getRemoteDiyList ${result.data}")
                    updateDiyApps(result.data)
                }

                is GetFastAppUseCase.FastDiyResult.Error -> {
                    Logger.d(TAG, "getRemoteDiyList failed")
                    handleDiyFetchFailure()
                }
            }
        }
    }

    /**
     * Ready when the DIY list has items, or when a record exists and the list has been loaded at
     * least once even if empty. Example: value = emptyList and has_record = 1 gives true; value =
     * null and has_record = 1 gives false.
     */
    private fun isDiyDataReady(): Boolean {
        val diyFilteredData = _diyApps.value
        if (diyFilteredData.isNullOrEmpty().not()) {
            return true
        }
        val hasRecord = SPUtils.getInt(AppContext.globalContext, "fastApp_diy", "has_record", 0)
        Logger.d(TAG, "isDiyDataReady hasRecord $hasRecord")
        if (hasRecord==1 && diyFilteredData != null) {
            return true
        }
        return false
    }

    /**
     * With a stored record the failure is silent, leaving the cached list on screen; otherwise the
     * user sees a network or generic error, depending on current connectivity.
     */
    private fun handleDiyFetchFailure() {
        val hasRecord = SPUtils.getInt(AppContext.globalContext, "fastApp_diy", "has_record", 0)
        Logger.d(TAG, "refreshAsGetDiyFailed hasRecord $hasRecord")
        if(hasRecord != 1){
            if (!NetworkStateManager.isNetworkAvailable3()) {
                uiState.setValue(UiState.NetworkErrorState)
            } else {
                uiState.setValue(UiState.ErrorState)
            }
        }
    }

    /**
     * Empty state is shown only when there is nothing cached to fall back on.
     */
    private fun handleServiceContentEmpty() {
        Logger.d(TAG, "refreshAsServiceContentEmpty")
        if (categoryLiveData.value.isNullOrEmpty()) {
            uiState.setValue(UiState.EmptyState)
        }
    }

    @Suppress("TOO_LONG_FUNCTION")
    private fun handleServiceError(errorMessage: String) {
        Logger.d(TAG, "refreshAsServiceError errorMessage $errorMessage")
        // Errors are ignored whenever categories are already displayed; only an empty list lets
        // the message pick a state.
        if (categoryLiveData.value.isNullOrEmpty()) {
            when {
                errorMessage == SERVICE_CONTENT_EMPTY ->{
                    uiState.setValue(UiState.EmptyState)
                }

                errorMessage == NETWORK_DISCONNECT ->{
                    uiState.setValue(UiState.NetworkErrorState)
                }

                else -> {
                    uiState.setValue(UiState.ErrorState)
                }
            }
        }
    }

    /**
     * 从云侧获取分类DIY数据
     */
    fun refreshAllFromRemote(isLoading: Boolean) {
        // With isLoading false, the refresh runs silently and only later states (errors, empty)
        // reach the UI.
        Logger.d(TAG, "refreshDiyAndCategoryFromRemote Loading $isLoading")
        if(isLoading){
            uiState.setValue(UiState.LoadingState)
        }
        // Both fetches run in one coroutine, so the category request starts only after the DIY
        // fetch has returned.
        viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            fetchRemoteDiyList()
            fetchRemoteCategoryList()
        }
    }




    /**
     * 上传DIY快应用列表
     */
    fun uploadDiyFastApp(list: List<FastApp>) {
        Logger.d(TAG, "upLoadDiyFastApp")
        // List equality is structural, so an upload is skipped when the items equal the current
        // DIY list in the same order.
        if(list == diyApps.value){
            Logger.d(TAG, "upLoadDiyFastApp cancel data is same" )
            return
        }
        // A copy of the list is saved, so later changes to the caller's list do not affect what
        // the repository receives.
        viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            repository.saveFastDiyAppList(
                AppContext.getGlobalContext(),
                ListUtils.copyList(list)
            )
        }
    }

    /**
     * 更新列表
     */
    private fun updateCategoryList(categoryList: List<FastAppCategory2>) {
        if (categoryList != categoryLiveData.value) {
            Logger.d(TAG, "updateCategoryList not same")
            categoryLiveData.value = categoryList
        }
    }

    @Suppress("NESTED_BLOCK")
    fun getDiyAppsCopy(): List<FastApp> {
        // Returns a new ArrayList on every call; it is empty when the DIY list has not been
        // loaded.
        val diyApps = ArrayList<FastApp>()
        this._diyApps.value?.let {
            for (app in it) {
                diyApps.add(app)
            }
        }
        return diyApps
    }

    /**
     * Applies a fetched list only when it differs from the current one. Example: current null and
     * fetched [a] sets [a] once, because diyFilteredData keeps the old null and the last branch is
     * skipped.
     */
    private fun updateDiyApps(diyList: List<FastApp>){
        val filteredData =  limitDiyApps(diyList)
        val diyFilteredData = _diyApps.value
        if(diyFilteredData == null){
            _diyApps.value = filteredData
        }
        // Two empty lists leave the LiveData untouched, which avoids notifying observers with an
        // equal value.
        if(diyFilteredData.isNullOrEmpty() && filteredData.isNullOrEmpty()){
            return
        }
        if(diyFilteredData!=null && filteredData != diyFilteredData){
            _diyApps.value = filteredData
        }
    }

    /**
     * Logs the sensitive-data access through SensInfoLogUtils, then keeps an app only if at least
     * one action passes ServiceLocator2.menuManager.fastAppActionFilter; an app with a null
     * actionList is dropped.
     */
    private fun filterValidApps(diyFilteredData: List<FastApp>): List<FastApp> {
        val resultList = ArrayList<FastApp>()
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "\u8363\u8000\u8d1f\u4e00\u5c4f",
            "hiboard",
            "com.hihonor.hiboard",
            "fastAppListScreen_second",
            "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868",
            ""
        )
        resultList.addAll(diyFilteredData.filter { app ->
            app.actionList?.find {
                ServiceLocator2.menuManager.fastAppActionFilter(
                    it.actionType,
                    it.pkgName,
                    it.minVersionCode,
                    it.deepLink
                )
            } != null
        })
        return resultList
    }


    /**
     * Filtering runs before the cap, so invalid apps don't take up slots. Example: 12 valid apps
     * with a maximum of 8 returns the first 8, as a subList view of the filtered list.
     */
    private fun limitDiyApps(apps: List<FastApp>): List<FastApp> {
        if (apps.isEmpty()) return ArrayList<FastApp>()
        val filteredData = filterValidApps(apps)
        val maxDiyCount = FastAppHelper.getFastAppDiyMaxCount(true)
        return if (filteredData.size > maxDiyCount) {
            filteredData.subList(0, maxDiyCount)
        } else {
            filteredData
        }
    }

    /**
     * 获取平台支持快应用卡片的版本
     */
    private fun isHiBoardVersionSupported(context: Context): Boolean  {
        // Reads an integer from the manifest metadata of the package PKG_NAME_HONOR_HIBOARD;
        // missing metadata counts as 0, and so does a missing package, which returns false.
        try {
            val applicationInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo(
                    PKG_NAME_HONOR_HIBOARD,
                    PackageManager.GET_META_DATA
                )
            val versionInfo: Int = applicationInfo.metaData?.getInt(KEY_HONOR_HIBOARD_VERSION_INFO) ?: 0
            Logger.d(TAG, "getHiboardVersion applicationInfo:$versionInfo")
            // Strictly greater, so a version equal to the threshold is not supported.
            return versionInfo > VERSION_CODE_HONOR_HIBOARD_TEST
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, e)
        }
        return false
    }

    /**
     * 从本地获取快应用分类数据
     */
    private suspend fun fetchLocalCategoryList() {
        Logger.d(TAG, "getLocalCategoryList")
        val result = repository.getLocalFastAppCategories()
        run {
            MainThreadUtils3.launchOnMain {
                when (result) {
                    is GetFastAppUseCase.FastAppResult.CategorySuccess -> {
                        // Error and unknown results both store an empty list, so a local failure
                        // looks the same as having no cached categories.
                        categoryLiveData.setValue(result.data)
                    }

                    is GetFastAppUseCase.FastAppResult.Error -> {
                        categoryLiveData.setValue(ArrayList<FastAppCategory2>())
                    }

                    else -> {
                        categoryLiveData.setValue(ArrayList<FastAppCategory2>())
                    }
                }

                // Shows loading only when no local categories exist; the remote fetch below runs
                // in either case and may replace the list.
                if (categoryLiveData.value.isNullOrEmpty()) {
                    Logger.d(TAG, "getRemoteCategoryList Loading")
                    uiState.setValue(UiState.LoadingState)
                }

                // Launched from the main-thread block into a new coroutine, so this local load
                // returns before the remote fetch finishes.
                viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
                    fetchRemoteCategoryList()
                }
            }
        }
    }

    /**
     * 从本地获取快应用DIY数据
     */
    private suspend fun fetchLocalDiyList() {
        val result = repository.getLocalFastDiys()
        MainThreadUtils3.launchOnMain {
            when (result) {
                is GetFastAppUseCase.FastDiyResult.Success -> {
                    Logger.d(TAG, "getFastDiyAppData ${result.data}")
                    // Local DIY data goes through the same filtering and cap as remote data, but
                    // it is assigned directly without the equality check of updateDiyApps.
                    val diyFilteredData = limitDiyApps(result.data)
                    Logger.d(TAG, "filterDiyData $diyFilteredData")
                    diyApps.value = diyFilteredData
                }

                is GetFastAppUseCase.FastDiyResult.Error -> {
                    diyApps.value = ArrayList<FastApp>()
                }
            }
        }
    }

    private fun requestChecksCategory() = !(categoryLiveData.value.isNullOrEmpty())

    /**
     * Both the DIY list and a non-empty category list are needed before the screen is considered
     * ready.
     */
    fun isReadyToShow(): Boolean {
        return isDiyDataReady() && requestChecksCategory()
    }

    /**
     * 检测负一屏是否匹配
     */
    fun checkHiBoardMatched(context: Context, onFinish: (Boolean) -> Unit) {
        // onFinish is called from inside this coroutine, not through launchOnMain, so callers must
        // switch to the main thread before touching views.
        viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            if(!isHiBoardVersionSupported(context)){
                Logger.d(TAG, "isHiBoardMatched is false")
                onFinish.invoke(false)
                return@launch
            }
            // The repository agreement check runs only after the version check passes.
            val isMatched = repository.isHiboardAgreed(context)
            Logger.d(TAG, "isHiBoardMatched is $isMatched")
            onFinish.invoke(isMatched)
        }
    }

    /**
     * 从本地刷新分类列表
     * 如果有缓存 跳过
     *
     */
    fun refreshCategoryList() {
        viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            // Any cached category returns early, so local and remote category fetches run only
            // when the shared list is empty or null.
            val categorySize = categoryLiveData.value?.size
            if (categorySize != null && categorySize > 0) {
                return@launch
            }
            fetchLocalCategoryList()
        }
    }

    /**
     * 从云侧刷新diy数据列表
     */
    fun refreshDiyFromRemote() {
        viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            fetchRemoteDiyList()
        }
    }

    /**
     * 从本地刷新diy 列表
     */
    fun refreshDiyList() {
        viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            // Without a record, there is no cache to show, so loading is posted; postValue is used
            // because this coroutine is not on the main thread.
            val hasRecord = SPUtils.getInt(AppContext.globalContext, "fastApp_diy", "has_record", 0)
            Logger.d(TAG, "refreshDiyList hasRecord $hasRecord")
            if (hasRecord==1) {
                fetchLocalDiyList()
            }else{
                Logger.d(TAG, "refreshDiyList Loading")
                uiState.postValue(UiState.LoadingState)
            }
            // Runs after any local load, so remote data is applied last and updateDiyApps only
            // notifies observers if it differs from the cached list.
            fetchRemoteDiyList()
        }
    }



    companion object {
        private const val TAG = "FastAppEditViewModel"
        /**
         * Message text compared against error messages in handleServiceError; NETWORK_DISCONNECT
         * is also passed in directly when offline.
         */
        private const val SERVICE_CONTENT_EMPTY = "EMPTY DATA"
        private const val NETWORK_DISCONNECT = "NETWORK DISCONNECT"
        private const val PKG_NAME_HONOR_HIBOARD = "com.hihonor.hiboard"
        private const val KEY_HONOR_HIBOARD_VERSION_INFO = "com.hihonor.hiboard.VERSION_INFO"
        /**
         * Threshold that the metadata version must exceed in isHiBoardVersionSupported.
         */
        private const val VERSION_CODE_HONOR_HIBOARD_TEST = 60030203
    }
}
