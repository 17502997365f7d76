/*
 * Declares suspend storage operations for permanent cards: saving, removing and clearing them,
 * querying them by card ID or all at once, and a separate query for smart space permanents.
 * Callers must invoke these from a coroutine.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent

interface PermanentRepository {
    /**
     * 保存常驻卡范围内的数据。
     */
    suspend fun savePermanents(cards: List<IPermanent>)

    /**
     * 删除常驻卡范围内的数据。
     */
    suspend fun removePermanent(cardId: String)

    /**
     * 查询指定卡 ID 的数据。
     */
    suspend fun getPermanent(cardId: String): IPermanent?

    /**
     * 查询常驻卡范围内的所有数据。
     */
    suspend fun getPermanents(): List<IPermanent>

    /**
     * 按卡 ID 查询常驻卡数据。
     */
    suspend fun queryPermanents(cardId: String): List<IPermanent>

    /**
     * 清除常驻卡范围内的数据。
     */
    suspend fun clearPermanents()

    /**
     * 查询智能空间常驻卡片。
     */
    suspend fun getSmartSpacePermanents(): MutableList<SmartSpacePermanent>
}
