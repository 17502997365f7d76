package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardFreqCtrl
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentFreqCtrl

fun PermanentSetCardFreqCtrl.toPermanentFreqCtrl(): PermanentFreqCtrl {
    // Arguments go in the order type, period, count and must match the constructor's parameter
    // order.
    return PermanentFreqCtrl(ctrlType(), ctrlPeriod(), ctrlCount())
}
