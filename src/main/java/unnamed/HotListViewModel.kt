/*
 * Drives the hot list screen by loading the list in two steps and publishing the results through
 * two LiveData fields. First, a background coroutine asks the use case for the local item; a
 * result code of "1" is posted to the list and recorded in hasLocalData. Then a snapshot request
 * runs, which can replace the list or set the notice state. Error states are posted only when no
 * local list is showing. useCase must be assigned before either load method runs.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HotListViewModel : ViewModel() {
    private var loadJob: Job? = null
    var hasLocalData = false
    lateinit var useCase: Provider5<RepositoryProvider3>
    val hotListData = MutableLiveData<HotListData>()
    val noticeViewState = MutableLiveData<Int>()

    fun loadHotListData() {
        // A call made while the previous load is still active returns without starting a second
        // one; a finished or cancelled job lets a new load begin.
        if (loadJob != null && loadJob?.isActive == true) {
            return
        }
        loadJob = viewModelScope.launch(Dispatchers.Default) {
            val hotListDataBean = useCase.get().fetchItem(1)
            Logger.d(TAG, "loadLocalData: $hotListDataBean")
            val code = hotListDataBean.resultCode
            val isLocalData = code == "1"
            if (isLocalData) {
                hotListData.postValue(hotListDataBean)
            }
            // This is set before requestHotListData runs, because that step reads it to decide
            // whether error states may be posted.
            hasLocalData = isLocalData
            // 加载完后在发送请求
            requestHotListData()
        }
    }

    private suspend fun requestHotListData() {
        Logger.d(TAG, "hasLocalData %s", hasLocalData)
        if (!hasLocalData) {
            noticeViewState.postValue(1)
        }

        val hotListDataBean = useCase.get().fetchItemSnapshot(1)
        // Only "1" replaces the list and posts notice 0. "2", "3" and "4" post 4, 5 and 2 only
        // when no local list exists, so an error never covers data already shown. Any other code
        // posts nothing.
        when (hotListDataBean.resultCode) {
            "1" -> {
                hotListData.postValue(hotListDataBean)
                noticeViewState.postValue(0)
            }

            "2" -> {
                if (!hasLocalData) {
                    noticeViewState.postValue(4)
                }
            }

            "3" -> {
                if (!hasLocalData) {
                    noticeViewState.postValue(5)
                }
            }

            "4" -> {
                if (!hasLocalData) {
                    noticeViewState.postValue(2)
                }
            }
        }
    }

    fun loadRemoteData() {
        // This launch does not go through loadJob, so it can run alongside loadHotListData.
        viewModelScope.launch(Dispatchers.Default) {
            requestHotListData()
        }
    }

    companion object {
        private const val TAG = "HotListViewModel"
    }
}
