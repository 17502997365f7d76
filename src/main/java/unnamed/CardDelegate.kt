/*
 * Permanent card registered under TypeMarker type "1" that supplies no card content of its own.
 * cardType is -1, loadPermanentCard returns a CardResult holding only the given cardId with null
 * as its second argument, and getConfigState returns null. The view, configuration and lifecycle
 * overrides only forward to the interface defaults.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanent

@TypeMarker(type = "1")
internal class CardDelegate : PermanentCard, ConfigurationListener {

    override val cardType: Int = -1

    override suspend fun loadPermanentCard(
        cardInfo: RelatableItem,
        cardType: String,
        forceUpdate: Boolean,
    ): CardResult {
        return CardResult(cardInfo.cardId, null)
    }

    override fun getConfigState(): AppOperationContract? {
        return null
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }

    override suspend fun createPermanentView(
        permanentCard: IPermanent,
        cardType: String
    ): View? {
        return super.createPermanentView(permanentCard, cardType)
    }

    /**
     * 卡片绑定生命周期
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycle(lifecycleOwner)
    }
}
