package unnamed

import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import org.hapjs.card.api.Card

/**
 * One quick-engine card load (QuickEngineViewFactory.createView, QuickEngineCardManager.list):
 * the card's data and engine card, the holder that shows it and what was loaded. loadState is 2
 * while loading, 1 once rendered and 3 when rendering failed.
 */
class QeCardLoadBean(val data: IPermanent, val versionCode: String?) {
    var view: HonorBoardJsViewHolder? = null
    var isTestRpk = false
    var noNetwork = false
    var loadState = 0
    var card: Card? = null
    var cardId: String? = null
    var size: String? = null
    var showUrl: String? = null
    var rpkDownloadUrl: String? = null
    var cardHash = 0
    var loadData: String? = null
}
