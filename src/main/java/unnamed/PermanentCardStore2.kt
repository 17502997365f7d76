/*
 * Stores permanent cards and their click and exposure counts through the Room DAO of
 * PermanentDatabase. Each public method catches any Throwable, logs it and returns a fallback
 * instead of throwing: null, 0, an empty list or false. saveCards does its delete and insert
 * inside one Room transaction, so the old rows and the new batch are replaced together. Exposure
 * counts reset daily: before each count is written, updatePermanentCardExposureNum checks the last
 * stored timestamp and clears all counts if that timestamp is not from the same day.
 */
package unnamed

import androidx.room.Transaction
import androidx.room.withTransaction
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.servicecore.utils.Logger

class PermanentCardStore2 constructor(private val permanentDatabase: PermanentDatabase) {

    /**
     * The DAO is fetched from the database on first use and reused after that.
     */
    val dao by lazy {
        permanentDatabase.permanentCardDao()
    }

    @Transaction
    suspend fun saveCards(list: List<IPermanent>, isDeleteAll: Boolean) {
        try {
            // If the insert fails, withTransaction rolls back the earlier delete too, so the table
            // keeps its previous rows and the error is only logged.
            permanentDatabase.withTransaction {
                if (isDeleteAll) {
                    dao.deleteAll()
                } else {
                    dao.deleteNonPermanentCards()
                }
                // Only cards that pass hasValidCardId and are concrete Permanent instances with a
                // non-null toCardBean result are inserted. Any other IPermanent is dropped without
                // a log entry.
                val cardEntities = list.filter {CardHelperUtils.hasValidCardId(it)}
                    .mapNotNull { it as? Permanent }
                    .mapNotNull { it.toCardBean() }
                dao.insertPermanentCards(cardEntities)
            }
        } catch (throwable: Throwable) {
            Logger.e("PermanentDaoImpl", "insetPermanentCards error ${throwable.message}")
        }
    }

    suspend fun getPermanentOrOperationsCards(isPermanentCard: Boolean): List<IPermanent>? {
        try {
            // Type 1 selects cards when isPermanentCard is true and type 0 selects them otherwise.
            // Rows whose cardId is empty or the literal text "null" in any case are skipped. The
            // method returns null when the DAO returns null or throws.
            val cardEntities = dao.getPermanentCardsByType(if (isPermanentCard) 1 else 0)
                ?.filter { card ->
                    card.cardId.isNotEmpty() && !card.cardId.equals("null", ignoreCase = true)
                }?.map { card ->
                    card.toCardListBean()
                }
            return cardEntities
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "getPermanentCards isPermanentCard $isPermanentCard error ${throwable.message}"
            )
        }
        return null
    }

    /**
     *  清除设置永久卡
     */
    suspend fun deleteCardSetCards(deleteCardScope: Int) {
        try {
            // Scope 1 removes type 0 rows, scope 2 removes type 1 rows, and any other value, such
            // as 0 or 3, clears the whole table.
            when (deleteCardScope) {
                1 -> dao.deletePermanentCardsByType(0)
                2 -> dao.deletePermanentCardsByType(1)
                else -> dao.deleteAll()
            }
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "deletePermanentCards deleteCardScope $deleteCardScope error ${throwable.message}"
            )
        }
    }

    /**
     * 更新卡片点击次数
     * @param cardId 卡片id
     * @param newestClickNum 最新点击次数
     */
    suspend fun updatePermanentCardClickNum(cardId: String, newestClickNum: Int): Boolean {
        try {
            dao.updateClickNum(cardId, newestClickNum)
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "updatePermanentCardClickNum cardId $cardId newestClickNum $newestClickNum error ${throwable.message}"
            )
            return false
        }
        return true
    }

    /**
     * 根据cardId获取卡片点击次数
     * @param cardId 卡片id
     * @return 卡片点击次数
     */
    suspend fun getPermanentCardClickNum(cardId: String): Int {
        try {
            // A card with no stored count reads as 0, the same value returned after an error.
            return dao.getClickNum(cardId) ?: 0
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "getPermanentCardClickNum cardId $cardId error ${throwable.message}"
            )
        }
        return 0
    }

    /**
     * 决策逻辑梳理：
      1，今天是否重置过
      2，判断时间戳是否是今天
      2.1 不是今天， 清空所有卡片的曝光次数， 以最新时间作为最后一次重置时间戳， 同时更新曝光次数
      2.2 是今天， 更新曝光次数

     */

    @Transaction
    suspend fun updatePermanentCardExposureNum(stackPermanent: IPermanent, newestExposureNum: Int): Boolean {
        try {
            var exposureTime: Long = 0
            val cardExposureTime = stackPermanent.cardExposureAndClickTime
            // The timestamp held on the card object is used first. The DAO is asked only when that
            // timestamp is 0, and a missing row also gives 0.
            exposureTime = if(cardExposureTime !=0L) {
                cardExposureTime
            }else {
                dao.getExposureAndClickTime(stackPermanent.cardId()) ?: 0
            }
            // On a new day the counts of every card are cleared, not just this card's. The
            // in-memory Permanent is also set to count 0 with the new timestamp, so later calls
            // that pass the same object see the reset.
            if(!TimeUtils2.isSameDay(exposureTime)) {
                dao.resetAllExposureNum()
                val curTimeStamp = System.currentTimeMillis()
                if (stackPermanent is Permanent) {
                    stackPermanent.exposureNum = 0
                    stackPermanent.exposureAndClickTime = curTimeStamp
                }
                dao.updateExposureAndClickTime(curTimeStamp)
            }
            // 无论是否同一天，都要更新曝光次数
            dao.updateExposureNum(stackPermanent.cardId(), newestExposureNum)
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "updatePermanentCardExposureNum stackPermanent $stackPermanent newestExposureNum $newestExposureNum error ${throwable.message}"
            )
            return false
        }
        return true
    }

    /**
     * 清除指定卡片集的曝光次数
     * @return 是否成功
     */
    @Transaction
    suspend fun clearExposureNum(topCardItemSetId: String): Boolean {
        try {
            // The id is used for both a card set and a card group reset, so matching rows of
            // either kind are cleared.
            dao.resetExposureNumByCardSetId(topCardItemSetId)
            dao.resetExposureNumByCardGroupId(topCardItemSetId)
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "clearExposureNum setId $topCardItemSetId error ${throwable.message}"
            )
            return false
        }
        return true
    }

    suspend fun deletePermanentCardByCardId(toDeleteCardId: String): Boolean {
        try {
            dao.deleteByCardId(toDeleteCardId)
        } catch (throwable: Throwable) {
            Logger.e(
                "PermanentDaoImpl",
                "deletePermanentCardByCardId cardId $toDeleteCardId error ${throwable.message}"
            )
            return false
        }
        return true
    }

    // 获取所有卡片（自动类型转换）
    suspend fun getAllCards(): List<IPermanent> {
        return try {
            // A null result from the DAO becomes an empty list, and so does an error.
            dao.getAllPermanents()?.map { it.toCardListBean() } ?: ArrayList()
        } catch (throwable: Throwable) {
            Logger.e("PermanentDaoImpl", "getPermanentCards error ${throwable.message}")
            ArrayList()
        }
    }

    companion object
}
