/*
 * Holds the state of one quick-engine card: its floor type, its card data, the rendered view
 * holder and card handle, and render bookkeeping such as status, retry count and load data.
 * Identity is set by the floor type, the card data and the card handle. release tears down the
 * rendered parts and keeps the data.
 */
package unnamed

import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import org.hapjs.card.api.Card

class QuickEngineCardInfo(
    /**
     * 卡片的楼层类型
     */
    val floorType: String,
    /**
     * 卡片实体信息
     */
    var permanent: CardInfo4,

    /**
     * 卡片渲染之后的view
     */
    var cardView: HonorBoardJsViewHolder? = null,

    /**
     * 卡片实体类，通过此类获取card卡片实体
     */
    var card: Card? = null,

    /**
     * 标识卡片内的资源是否渲染成功，默认是渲染成功的
     */
    var isRenderSuccess: Boolean = true,

    /**
     * 卡片加载状态
     */
    var renderStatus: RenderStatus = RenderStatus.INIT,

    /**
     * 卡片从新渲染次数
     */
    var renderTimes: Int = 2,

    /**
     * 标识卡片是否需要重新渲染，默认是false
     */
    var isNeedRender: Boolean = false,

    var whatCode: Int = 0,

    /**
     * 卡片数据
     */
    var loadData: String? = null,
    /**
     * 是否是测试卡片
     */
    var isTestRpk: Boolean = false,
    var abnormalTimes: Int = 0,
    var isDestroyed: Boolean = false
) {

    /**
     * Two instances match when floorType is equal, CardInfoUtils.isSameCardInfo accepts both
     * permanent values, and card is equal. The render flags, the view and loadData play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as QuickEngineCardInfo
        if (floorType != other.floorType) return false
        if (!CardInfoUtils.isSameCardInfo(permanent, other.permanent)) return false
        if (card != other.card) return false
        return true
    }

    /**
     * Built only from permanent and floorType. card is left out, so instances that differ only in
     * card share a hash.
     */
    override fun hashCode(): Int {
        var result = CardInfoUtils.hashCardInfo(permanent)
        result = 31 * result + floorType.hashCode()
        return result
    }


    /**
     * Pauses and resets the view holder before dropping it and the card, and marks rendering as
     * failed. Because card becomes null, equals may then give a different result against an
     * instance that still holds a card.
     */
    fun release() {
        cardView?.pauseCard()
        cardView?.resetState()
        cardView = null
        card = null
        isRenderSuccess = false
    }

    override fun toString(): String {
        return "QuickEngineCardInfo(floorType=$floorType, permanent=$permanent, cardView=$cardView, card=$card, isRenderSuccess=$isRenderSuccess, renderStatus=$renderStatus, renderTimes=$renderTimes, isNeedRender=$isNeedRender, what=$whatCode, loadData=$loadData, isTestRpk=$isTestRpk, abnormalTimes=$abnormalTimes, isDestroyed=$isDestroyed)"
    }


    enum class RenderStatus {
        INIT,
        RENDERING,
        OVERTIME,
        FAILED,
        SUCCESS
    }
}
