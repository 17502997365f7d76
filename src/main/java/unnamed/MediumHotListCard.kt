package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 快服务中尺寸卡片: the hot list's medium card, a vertical list like the small one; its red dot
 * clicks are kept under a key of its own.
 */
class MediumHotListCard(private val card: CardInfo4) : HotListCardBuilder(card) {

    override fun getCardSize(): String = "M"

    override fun createLayoutManager(showType: String): RecyclerView.LayoutManager {
        return LinearLayoutManager(AppContext.getGlobalContext(), LinearLayoutManager.VERTICAL, false)
    }

    override fun getRedDotKey(): String {
        return "redDotClickRecordeMedium_" + card.cardId()
    }
}
