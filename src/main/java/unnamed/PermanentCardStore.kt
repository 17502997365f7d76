/*
 * Storage contract for permanent cards: saves frequency-control data per combined id and suspends
 * to resolve card ids.
 */
package unnamed

import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.intelligent.contract.card.permanent.IPermanent

interface PermanentCardStore {
    fun saveFrequencyControl(
        modelIdAndCardId: String,
        frequencyCtrlInfo: List<FrequencyCtrlInfoModel>?,
        linkPage: String?
    )

    suspend fun queryCardIds(cards: List<IPermanent>): List<String>
}
