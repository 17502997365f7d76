package unnamed

import com.hihonor.intelligent.iconservicecard.domain.model.FreqCtrlTriggerResult
import com.hihonor.intelligent.iconservicecard.model.RequestFreControlInfo

/** The frequency-control service that [FrequencyUsecase] asks which reach events may trigger, and reports events to. */
interface FrequencyRepository {
    suspend fun fetchTriggerResults(info: RequestFreControlInfo): List<FreqCtrlTriggerResult>

    fun enqueueRequest(params: String)
}
