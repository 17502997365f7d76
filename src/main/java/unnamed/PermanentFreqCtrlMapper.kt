package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardFreqCtrl
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentFreqCtrl

fun PermanentSetCardFreqCtrl.toPermanentFreqCtrl(): PermanentFreqCtrl {
    // Arguments go in the order id, flag, distinct field path and must match the constructor's parameter
    // order.
    return PermanentFreqCtrl(frequencyCtrlId, frequencyCtrlFlag, freqCtrlDistinctFieldPath)
}
