/*
 * Turns view-state changes into progress codes or an empty-content event, and fetches default
 * search words and a version-plus-agreement check off the main thread. The init observer reads
 * each emitted ViewState and writes to the shared CardViewModel. getDefaultSearchData hands a
 * listener to the given MonitorCallback and posts each changed, null-free word list into
 * searchData. isHiBoardMatched checks the installed package's metadata version first and only then
 * asks the repository, reporting through a callback.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.hiboard.feature_fastserviceapp.R
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FastServiceViewModel : BaseViewModel2<
        FastServiceViewModel.ViewState,
        FastServiceViewModel.ViewAction
        >(ViewState()) {

    val viewStateLive = CardViewModel()
    // A getter returning viewStateLive itself, so writes through either name land on one object.
    val viewActions: CardViewModel
    get() = viewStateLive

    data class ViewState(
        val isLoading: Boolean = true,

        val isError: Boolean = false,

        val isServerError: Boolean = false,

        val isContentEmpty: Boolean = false
    ) : UiState

    val serviceNetwork = LiveDataViewModel()

    /*
        数据源，用于控制数据显示。
     */
    val statusHolder = CardData()

    var serviceList =
        MutableLiveData<List<SearchDefaultWord>>()

    sealed class ViewAction : unnamed.ViewAction

    override fun reduce(viewAction: ViewAction): ViewState {
        throw NotImplementedError()
    }

    init {
        // Maps each view state to the page status shown by the UI
        viewState.observeForever {
            // Checks run in order and the first true flag wins: isLoading and isError both true
            // gives progress 1, and isContentEmpty counts only when the three flags before it are
            // false.
            if (it.isLoading) {
                viewActions.progressLiveData.value = 1
            } else if (it.isError) {
                viewActions.progressLiveData.value = 2
            } else if (it.isServerError) {
                viewActions.progressLiveData.value = 4
            } else if (it.isContentEmpty) {
                // The empty case sends statusHolder through eventLiveData instead of a progress
                // code, after filling its text from the global context (null when that context is
                // null) and its priority with a drawable id.
                statusHolder.text =
                    AppContext2.globalContext?.getString(R.string.check_network_service_data_empty_tips)
                statusHolder.priority = R.drawable.icon_app
                viewActions.eventLiveData.value = statusHolder
            }
            else {
                // No flag set means the content is ready, shown as progress 0.
                viewActions.progressLiveData.value = 0
            }
        }
    }

    // Resolved on first use, so the use-case instance is fetched only when isHiBoardMatched runs.
    private val repository: GetFastAppUseCase by lazy { GetFastAppUseCase.instance }
    var searchData: MutableLiveData<List<SearchDefaultWord>> = MutableLiveData()

    fun getDefaultSearchData(searchManager: MonitorCallback, spName: String) {
        Logger.d(TAG, "getDefaultSearchData, spName=${spName}")
        viewModelScope.launch(Dispatchers.Default) {
            val searchListener = object : CardsUpdateListener {
                override fun onCardsUpdated(cards: MutableList<SearchDefaultWord?>) {
                    val searchDefault = cards.filterNotNull()
                    Logger.d(TAG, "getDefaultSearchData, fastService")
                    // postValue allows updates from any thread; comparing the null-free list with
                    // the current value skips posting an identical list.
                    if (searchData.value == searchDefault) {
                        return
                    }
                    searchData.postValue(searchDefault)
                }
            }
            searchManager.reportEvent(searchListener, spName)
        }
    }

    /**
     * 判断hiboard的版本
     */
    private fun checkHiboardVersion(context: Context): Boolean {
        try {
            val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
                "com.hihonor.hiboard",
                PackageManager.GET_META_DATA
            )
            // Missing metadata reads as version 0 and so fails the check below.
            val version =
                applicationInfo.metaData?.getInt("com.hihonor.hiboard.VERSION_INFO") ?: 0
            Logger.d(TAG, "getHiboardVersion applicationInfo:$version")
            // Strictly greater: a version equal to 60030203 returns false.
            if (version > 60030203) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that is not installed is logged and treated as unmatched.
            Logger.e(TAG, e)
        }
        return false
    }

    /**
     * 协程获取数据
     */
    fun isHiBoardMatched(context: Context, onFinish: (Boolean) -> Unit) {
        // The check and onFinish both run inside this Default-dispatcher coroutine, so a caller
        // that updates views must switch to the main thread itself.
        viewModelScope.launch(Dispatchers.Default) {
            // A failed version check answers false without asking the repository.
            if (!checkHiboardVersion(context)) {
                Logger.d(TAG, "isHiBoardMatched is false")
                onFinish(false)
                return@launch
            }
            val isMatched = repository.isHiboardAgreed(context)
            Logger.d(TAG, "isHiBoardMatched is $isMatched")
            onFinish(isMatched)
        }
    }

    companion object {
        private const val TAG = "FastServiceViewModel"
    }
}
