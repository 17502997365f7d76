/*
 * Small "S" variant of HotListCardBuilder. It lists items in a vertical, non-reversed
 * LinearLayoutManager whatever showType is, and keys its red-dot click record by card id.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 快服务小尺寸卡片
 */
class SmallRedDotCard(private val card: CardInfo4) : HotListCardBuilder(card) {

    override fun getCardSize(): String = "S"

    override fun createLayoutManager(showType: String): RecyclerView.LayoutManager {
        return LinearLayoutManager(AppContext.getGlobalContext(), LinearLayoutManager.VERTICAL, false)
    }

    override fun getRedDotKey(): String {
        return "redDotClickRecordeSmall_" + card.cardId()
    }
}
