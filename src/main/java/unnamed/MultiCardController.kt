/*
 * Contract for converting multi-card data and relatable item sets into permanent cards, adding and
 * dismissing cards, resetting, and creating a card view at a given size.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData

interface MultiCardController {

     fun toPermanents(multiCard: MultiCardInfoData): List<IPermanent>

     fun toPermanentList(relatableCards: Set<RelatableItem>): List<IPermanent>

     fun addCard(card: IPermanent)

     fun reset()

     fun dismissCard(cardId: String)

     fun createView(permanent: IPermanent, @CardViewSize cardViewSize: String ): View?

}
