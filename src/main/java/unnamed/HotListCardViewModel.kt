/*
 * Holds hot-list card data for observers through one shared instance. requestCardData cancels any
 * earlier request, then on a background coroutine loads local data if the current value has no
 * buzzwords. It then fetches a snapshot and posts it unless its result code is "5". useCase must
 * be assigned before any request runs, or the lateinit access throws.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.feature.hotlistcard.domain.model.HotListCardDataModel
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Job

class HotListCardViewModel : ViewModel() {

    lateinit var useCase: Provider5<RepositoryProvider3>

    private val cardMutableLiveData = MutableLiveData<HotListCardDataModel>()

    /**
     * Observers get no update when a posted value equals the previous one.
     */
    val cardLiveData: LiveData<HotListCardDataModel> =
        cardMutableLiveData.distinctUntilChanged()

    private var requestJob: Job? = null

    companion object {

        private const val TAG = "HotListCardViewModel"

        fun getInstance(): HotListCardViewModel {
            return SingletonHolder.getInstance()
        }

    }

    private object SingletonHolder {

        fun getInstance(): HotListCardViewModel {
            return instance
        }

        private val instance = HotListCardViewModel()
    }

    internal fun requestCardData() {
        Logger.d(TAG, "requestCardData: ")
        // Cancelling the earlier job leaves only the latest request able to post results.
        requestJob?.cancel()
        requestJob = viewModelScope.launchSafely(DispatcherHolder.getDefaultDispatcher()) {
            getLocalCardData()
            val hotListCardModel = useCase.get().fetchItemSnapshot(0)
            if (hotListCardModel.resultCode != "5") {
                cardMutableLiveData.postValue(hotListCardModel.toHotListCardDataModel())
            }
        }
    }

    suspend fun getLocalCardData() {
        Logger.d(TAG, "getLocalCardData: ")
        // Skips the local query when buzzwords are already shown, so local data never replaces a
        // loaded list.
        if (!cardMutableLiveData.value?.buzzwords.isNullOrEmpty()) return
        Logger.d(TAG, "getLocalCardData query local")
        val hotListCardModel = useCase.get().fetchItem(0)
        if (hotListCardModel.resultCode == "1") {
            cardMutableLiveData.postValue(hotListCardModel.toHotListCardDataModel())
        }
    }
}
