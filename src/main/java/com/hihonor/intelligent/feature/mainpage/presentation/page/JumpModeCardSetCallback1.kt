/*
 * Answers a request for the permanent card set with the current value of what initPermanents
 * returns, a map from each permanent card to a list of cards, which may be null.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import kotlinx.coroutines.CoroutineScope
import unnamed.MainDiModule

internal class JumpModeCardSetCallback1(
) : IGetPermanentCardSetCallBack {
    override suspend fun getPermanentCardSet(coroutineScope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>>? {
        return MainDiModule.permanentManager.initPermanents().value
    }
}
