package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import kotlinx.coroutines.CoroutineScope

/**
 * A card-set job that collapses the card sets again over the permanents that the manager already
 * holds, without loading them anew.
 */
interface CollapseCardJob : IGetPermanentCardSetCallBack {
    override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, out List<IPermanent>>? =
        DependencyRegistry2.permanentManager.initPermanents().value
}
