/*
 * Loads fast-app categories into the shared LiveData in ServiceLocator2.kvStore and reports screen
 * states through state. refreshCategoryList works on the default dispatcher and returns early when
 * the shared list already has items. Otherwise it reads the local cache, publishes it on the main
 * thread, and only then starts the remote fetch. A non-empty remote result replaces the shared
 * list. Empty or failed results change state only if the shared list is still empty, so cached
 * items stay visible.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2
import com.hihonor.servicecore.utils.Logger
import unnamed.GetFastAppUseCase.FastAppResult

class AllFastAppCategoryViewModel : ViewModel() {

    /**
     * Resolved on first use, so creating the view model does not touch GetFastAppUseCase.
     */
    private val repository: GetFastAppUseCase by lazy { GetFastAppUseCase.instance }

    private val mutableState = SingleLiveEvent<UiState>()

    /**
     * an [LiveData] for activity to observe on
     */
    val state: LiveData<UiState> = mutableState

    /**
     * 获取共享 category 列表
     */
    val categoryListLiveData
        get() = ServiceLocator2.kvStore.categoryLiveData

    /**
     * 读取一次本地缓存，之后再从远端拉取
     */
    private suspend fun getLocalCategoryList() {
        Logger.d(TAG, "getLocalCategoryList")
        val localResult = repository.getLocalFastAppCategories()
        MainThreadUtils3.instance.launchOnMain {
            when (localResult) {
                is FastAppResult.CategorySuccess -> {
                    ServiceLocator2.kvStore.categoryLiveData.value = localResult.data
                    mutableState.value = UiState.Success
                }

                is FastAppResult.Error -> {
                    ServiceLocator2.kvStore.categoryLiveData.value = ArrayList()
                }

                else -> {
                    ServiceLocator2.kvStore.categoryLiveData.value = ArrayList()
                }
            }
            // The list is read back after the when block so that both the cached case and the
            // cleared case are checked. A successful but empty cache emits Success and then
            // EmptyResult.
            val localList = ServiceLocator2.kvStore.categoryLiveData.value
            if (localList.isNullOrEmpty()) {
                mutableState.value = UiState.EmptyResult
            }
            // The remote fetch starts only after the cached list is published, so its outcome is
            // judged against that list.
            launchWithDefaults(viewModelScope, DispatcherHolder.defaultDispatcher) {
                getRemoteCategoryList()
            }
        }
    }

    private suspend fun getRemoteCategoryList() {
        Logger.d(TAG, "getRemoteCategoryList")
        val remoteResult = repository.getRemoteFastAppCategories()
        MainThreadUtils3.instance.launchOnMain {
            when (remoteResult) {
                is FastAppResult.CategorySuccess -> {
                    // An empty remote list never clears items already shown from the cache.
                    if (remoteResult.data.isEmpty()) {
                        refreshAsServiceContentEmpty()
                    } else {
                        updateCategoryList(remoteResult.data)
                    }
                }
                is FastAppResult.Error -> {
                    // Connectivity is checked here rather than taken from the error, so a failed
                    // call while offline reports NetworkDisconnected.
                    if (!NetworkStateManager.isNetworkAvailable3()) {
                        refreshAsServiceError("NETWORK DISCONNECT")
                    } else {
                        // A null error message leaves the state unchanged.
                        remoteResult.error.message?.let { refreshAsServiceError(it) }
                    }
                }
                else -> {
                    Logger.e(TAG, "getRemoteCategoryList-result is error")
                }
            }
        }
    }

    private fun refreshAsServiceContentEmpty() {
        Logger.d(TAG, "refreshAsServiceContentEmpty")
        val localList = ServiceLocator2.kvStore.categoryLiveData.value
        if (localList.isNullOrEmpty()) {
            mutableState.value = UiState.EmptyData
        }
    }

    private fun refreshAsServiceError(errorMessage: String?) {
        Logger.d(TAG, "refreshAsServiceError errorMessage $errorMessage")
        val localList = ServiceLocator2.kvStore.categoryLiveData.value
        if (localList.isNullOrEmpty()) {
            // This runs only while no cached items exist. For example, a "NETWORK DISCONNECT"
            // message with three cached categories changes nothing.
            when (errorMessage) {
                "EMPTY DATA" -> {
                    mutableState.value = UiState.EmptyData
                }
                "NETWORK DISCONNECT" -> {
                    mutableState.value = UiState.NetworkDisconnected
                }
                else -> mutableState.value = UiState.Error
            }
        }
    }

    /**
     * 仅当共享列表为空时才重新拉取列表
     */
    fun refreshCategoryList() {
        Logger.d(TAG, "refreshCategoryList")
        launchWithDefaults(viewModelScope, DispatcherHolder.defaultDispatcher) {
            val list = ServiceLocator2.kvStore.categoryLiveData.value
            val size = list?.size
            Logger.d(TAG, "refreshCategoryList size is $size")
            // A null value or a size of 0 continues to the load. Any positive size skips both the
            // local and the remote fetch.
            if (size != null && size > 0) return@launchWithDefaults
            getLocalCategoryList()
        }
    }

    private fun updateCategoryList(data: List<FastAppCategory2>?) {
        // Lists are compared by equals, so an identical list skips the assignment and observers
        // are not notified again.
        if (ServiceLocator2.kvStore.categoryLiveData.value != data) {
            Logger.d(TAG, "updateCategoryList data not same")
            ServiceLocator2.kvStore.categoryLiveData.value = data
        }
    }

    /**
     * States pushed to state. EmptyResult comes from the local read, and EmptyData from an empty
     * or "EMPTY DATA" remote answer.
     */
    sealed class UiState {
        object Success : UiState()
        object EmptyResult : UiState()
        object EmptyData : UiState()
        object NetworkDisconnected : UiState()
        object Error : UiState()
    }

    companion object {
        private const val TAG = "AllFastAppCategoryViewModel"
    }
}
