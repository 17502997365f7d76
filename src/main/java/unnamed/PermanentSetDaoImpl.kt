/*
 * Stores and loads permanent card sets through a DAO that is taken lazily from the permanent
 * database. Saving maps each domain set to an entity and keeps one entity per unique ID. It then
 * deletes every stored row and inserts the entities it kept. Loading maps rows back to domain
 * sets. All three operations catch every Throwable and log it, so failures never reach callers,
 * and loading reports them as null.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanentSet
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentSet
import com.hihonor.servicecore.utils.Logger

class PermanentSetDaoImpl constructor(permanentDatabase: PermanentDatabase) {

    /**
     * The DAO is obtained from the database on first use and reused afterwards.
     */
    private val lazyCardSetDao = lazy { permanentDatabase.permanentSetDao() }

    /**
     * 删除常驻应用保存的卡片信息。
     */
    suspend fun deleteCardSets() {
        try {
            getCardSetDao().deleteAll()
        } catch (e: Throwable) {
            Logger.e(tag = TAG, "deletePermanentSets error ${e.message}")
        }
    }

    /**
     * 获取常驻应用保存的卡片集信息。
     *
     * @return [IPermanentSet]列表，若失败返回空。
     */
    suspend fun getCardSets(): List<IPermanentSet>? {
        val existingUniqueIds = mutableListOf<String>()
        try {
            // A null entity list gives null, the same result as a failure; an empty list gives an
            // empty list.
            val cardSetEntityList = getCardSetDao().getAll()
            if (cardSetEntityList != null) {
                // Each entity maps to one domain set in row order, and no rows are dropped here.
                return cardSetEntityList.map { cardSetEntity ->
                    cardSetEntity.uniqueId?.let { uid ->
                        if (!existingUniqueIds.contains(uid)) {
                            existingUniqueIds.add(uid)
                        }
                    }
                    with(PermanentSetMapper) { cardSetEntity.toDomainModel() }
                }.apply {
                    Logger.i(
                        TAG, "getPermanentCardSets: size:" +
                                "${size}, contents：${joinToString("|") { "cardId = ${it.cardId}-groupId = ${it.cardGroupId()}-setId = ${it.cardSetId}" }}"
                    )
                }
            } else {
                return null
            }
        } catch (e: Throwable) {
            Logger.e(tag = TAG, e, "getPermanentCardSets error ${e.message}")
            return null
        }
    }

    /**
     * 保存卡片集信息。
     *
     * @param cardSetList 待保存的卡片集信息列表。
     */
    suspend fun saveCardSets(cardSetList: List<IPermanentSet>) {
        try {
            val cardSetEntityList = cardSetList.map { cardSet ->
                with(PermanentSetMapper) { (cardSet as PermanentSet).toEntity() }
            }
            val groupCardSetEntityMap = LinkedHashMap<String?, MutableList<PermanentSetEntity>>()
            cardSetEntityList.forEach { cardEntity ->
                val key = cardEntity.uniqueId?.let {
                    if (!it.isNullOrEmpty()) it else cardEntity.cardId
                } ?: cardEntity.cardId
                val group = groupCardSetEntityMap.getOrPut(key) { mutableListOf() }
                group.add(cardEntity)
            }
            val uniqueCardSetEntityList = mutableListOf<PermanentSetEntity>()
            for ((_, cardSetList) in groupCardSetEntityMap) {
                cardSetList.firstOrNull()?.let {
                    uniqueCardSetEntityList.add(it)
                }
            }
            // Deletion comes after all mapping, so a mapping failure leaves the stored rows
            // untouched. deleteCardSets logs its own errors, so insertion still runs if deletion
            // fails.
            deleteCardSets()
            Logger.i(TAG, "savePermanentCardSets: setSize = ${uniqueCardSetEntityList.size}")
            getCardSetDao().insertAll(uniqueCardSetEntityList)
        } catch (e: Throwable) {
            Logger.e(tag = TAG, "savePermanentCardSets error ${e.message}")
        }
    }

    // 使用代理获取cardSetDao对象。
    private fun getCardSetDao(): PermanentSetDao {
        return lazyCardSetDao.value
    }

    companion object {
        private const val TAG = "PermanentSetDaoImpl"
    }
}
