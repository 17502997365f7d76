/*
 * Forwards card click, frequency-control and grouping work to two injected repository providers,
 * fetching each repository through get() on every call. Both lateinit fields must be injected
 * before any method runs. updateClickCount reports a frequency-control event of type "1" before it
 * reads and raises the stored count.
 */
package unnamed

import javax.inject.Provider
import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class StackPermanentUseCase {

    @Inject
    lateinit var permanentRepository: Provider<PermanentRepository2>

    @Inject
    lateinit var cardFreqCtrlRepository: Provider<CardFreqCtrlRepository>

    fun reportFreqCtrlEvent(eventType: String, card: IPermanent, uuid: String?) {
        Logger.i(TAG, "reportFreqCtrlEvent " + card.frequencyCtrlInfoList().isEmpty())
        // Cards with no frequency-control entries send nothing to the repository.
        if (card.frequencyCtrlInfoList().isEmpty()) {
            return
        }
        card.toString()
        // Each entry becomes a model carrying its id and flag, and all of them are saved together
        // with the event type and uuid.
        cardFreqCtrlRepository.get().saveFrequencyControl(eventType,
            card.frequencyCtrlInfoList().map { item ->
                FrequencyCtrlInfoModel(item.frequencyCtrlId(), item.frequencyCtrlFlag())
            }, uuid
        )
    }

    /**
     * Increments the stored click count of the card and returns the new count; 0 for a null card.
     */
    suspend fun updateClickCount(info: IPermanent?): Int {
        if (info == null) return 0

        reportFreqCtrlEvent("1", info, "")
        val id: String = info.cardId()
        // Example: a stored count of 4 is written back as 5, and 5 is returned.
        val oldCount: Int = permanentRepository.get().countPermanents(id)
        val newCount = oldCount + 1
        permanentRepository.get().isPermanentAdded(id, newCount)
        return newCount
    }

    suspend fun updatePermanent(permanent: IPermanent, weight: Int) {
        permanent.toString()
        permanentRepository.get().updatePermanent(permanent, weight)
    }

    fun clearExposureNum(setId: String) {
        // Runs on a new Default-dispatcher scope, so the caller returns without waiting for the
        // repository call.
        CoroutineScope(Dispatchers.Default).launch {
            permanentRepository.get().isPermanentPinned(setId)
        }
    }

    suspend fun groupByCategory(list: List<IPermanent>): Map<String, List<IPermanent>> {
        return permanentRepository.get().groupByCategory(list)
    }


    companion object {
        private const val TAG = "StackPermanentUseCase"
    }
}
