/*
 * Syncs a local permanent mapping table from a remote card API and merges it with the smart-space
 * permanents stored locally. getPermanents fetches the list and filters it by card type. It then
 * replaces the mapping table, attaches operateDesc from each matching smart-space entry and
 * deletes those stored entries. The other overrides pass straight through to the two DAOs, which
 * are both built lazily on permanentDatabase. permanentDatabase and permanentRetrofitService must
 * be assigned before any method that uses them runs.
 */
package unnamed

import dagger.Lazy
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentMappingTableRequest
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException

/**
 * 智慧空间常驻卡片仓库实现类
 *
 */
class SmartSpacePermanentRepositoryImpl : PermanentRepository {
    private val permanentDao: PermanentMappingTableDaoImpl by lazy {
        PermanentMappingTableDaoImpl(permanentDatabase.get())
    }

    private val permanentMappingDao: SmartSpacePermanentOperateDaoImpl by lazy {
        SmartSpacePermanentOperateDaoImpl(permanentDatabase.get())
    }

    /**
     * Reloads the remote mapping table into the local table. Returns only those entries whose
     * showClassName matches a stored smart-space permanent, with its operateDesc copied over. A
     * non-"1" code or any thrown error other than cancellation gives an empty list.
     */
    override suspend fun getPermanents(): List<IPermanent> {
        return try {
            val response = permanentRetrofitService.get()
                .getCardList(
                    PermanentMappingTableRequest(
                        serviceIds = ArrayList(),
                        serviceKeys = ArrayList(),
                        ruleCodes = arrayListOf("HIBOARD_DIRECT_INSERT_CARD_RULE")
                    )
                )
            if ("1" == response.code) {
                val permanentJsons = response.data
                Logger.i(TAG, "remote permanent mapping table response original data num ${permanentJsons?.size ?: 0}")

                val permanents: MutableList<Permanent> = mutableListOf()
                // Filled in step with permanents, so the same index refers to the same remote
                // entry; the lookup below relies on this.
                val showClassNames: MutableList<String?> = mutableListOf()

                // A null type is checked as "1". When data is null the whole chain, including the
                // delete-then-insert of the mapping table, is skipped; a list that filters down to
                // empty still clears the table.
                permanentJsons?.filter { CardHelperUtils.isCardTypeEnabled(it.type ?: "1", it.serviceKey) }
                    ?.mapNotNull {
                        // Entries with a null or empty cardId are dropped from both lists and from
                        // the saved table.
                        it.cardId.takeIf { cardId -> !cardId.isNullOrEmpty() }?.let { _ ->
                            permanents.add(it.toPermanent())
                            showClassNames.add(it.showClassName)
                            it.toPermanentCard()
                        }
                    }?.also {
                        // 删除本地映射表记录
                        permanentDao.deleteLocalPermanentMapping()
                        // 保存新的映射表数据
                        permanentDao.insertLocalPermanentMapping(it)
                    }

                val result: MutableList<Permanent> = mutableListOf()
                val smartSpacePermanents = getSmartSpacePermanents()
                if (smartSpacePermanents.isNotEmpty()) {
                    smartSpacePermanents.map { smartSpacePermanent ->
                        if (showClassNames.contains(smartSpacePermanent.widgetClassName)) {
                            // indexOf takes the first match. For example, showClassNames ["A",
                            // null, "B"] and widgetClassName "B" give index 2, so permanents[2]
                            // gets that operateDesc. If two smart-space entries share a class
                            // name, the same Permanent is added twice and keeps the later
                            // operateDesc.
                            val index = showClassNames.indexOf(smartSpacePermanent.widgetClassName)
                            permanents.getOrNull(index)?.let { permanent ->
                                permanent.operateDesc = smartSpacePermanent.operateDesc
                                result.add(permanent)
                            }
                        }
                    }
                    // Runs only when stored entries existed, and clears them even if none of them
                    // matched.
                    permanentMappingDao.deleteLocalSmartSpacePermanents()
                }
                Logger.i(TAG, "operate smart space permanent data num ${result.size}")
                result
            } else ArrayList()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            ArrayList()
        }
    }

    override suspend fun removePermanent(className: String) {
        permanentMappingDao.deleteLocalClassNameSmartSpacePermanent(className)
    }

    override suspend fun getPermanent(className: String): IPermanent? {
        return permanentDao.getLocalClassNamePermanentMapping(className)
    }

    override suspend fun queryPermanents(pkName: String): List<IPermanent> {
        return permanentDao.getPermanentMappingTableByPackageName(pkName)
    }

    override suspend fun clearPermanents() {
        permanentMappingDao.deleteLocalSmartSpacePermanents()
    }

    override suspend fun savePermanents(permanents: List<IPermanent>) {
        permanentMappingDao.saveLocalSmartSpacePermanents(permanents)
    }

    override suspend fun getSmartSpacePermanents(): MutableList<SmartSpacePermanent> {
        // Returns a new mutable list on each call.
        return permanentMappingDao.getLocalSmartSpacePermanents().toMutableList()
    }

    companion object {
        private const val TAG = "SmartSpacePermanentRepositoryImpl"
    }

    lateinit var permanentDatabase: Lazy<PermanentDatabase>

    lateinit var permanentRetrofitService: Lazy<PermanentCardApi>
}
