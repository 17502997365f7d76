/*
 * Forwards each AppOperationContract call to one of two optional collaborators. View loading and
 * preloading go to the RemoteViewCaches, while card bookkeeping and conversion go to the
 * PermanentCardCache. When the matching collaborator is null, queries return null, false or an
 * empty list, and commands do nothing.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData

class PermanentCardDelegate(
    private val cardProvider: PermanentCardCache? = null,
    private val cardLoader: RemoteViewCaches? = null,
    private val cardRemover: PreloadCaches? = null
) : AppOperationContract {

    override suspend fun loadView(item: RelatableItem, cardViewSize: String): View? {
        return cardLoader?.loadView(item, cardViewSize)
    }

    override fun isViewReady(item: RelatableItem?, cardViewSize: String): Boolean {
        // A null loader yields false, so callers treat the view as not ready.
        return cardLoader?.isViewReady(item, cardViewSize) ?: false
    }

    override suspend fun loadViewOrFallback(item: RelatableItem, cardViewSize: String): View? {
        return cardLoader?.loadViewOrFallback(item, cardViewSize)
    }

    override fun preloadPackages(idList: List<String>) {
        cardLoader?.preloadPackages(idList)
    }

    override fun addCard(permanent: IPermanent) {
        cardProvider?.addCard(permanent)
    }

    override fun dismissCard(prefixInfo: String) {
        cardProvider?.dismissCard(prefixInfo)
    }

    override fun reset() {
        // Resets the card cache first and then calls clearAll on the loader; each step is skipped
        // if its collaborator is null.
        cardProvider?.reset()
        cardLoader?.clearAll()
    }

    override fun toPermanents(card: MultiCardInfoData): List<IPermanent> {
        return cardProvider?.toPermanents(card) ?: emptyList()
    }

    override fun toPermanentList(cardListInUI: Set<RelatableItem>): List<IPermanent> {
        return cardProvider?.toPermanentList(cardListInUI) ?: emptyList()
    }

    override fun createView(permanent: IPermanent, cardViewSize: String): View? {
        return cardProvider?.createView(permanent, cardViewSize)
    }
}
