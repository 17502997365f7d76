/*
 * Turns a manual card move request into a card-operation job and hands it to the inherited
 * executeCardOperateJob. MoveCardJobInfo builds the card set for that job in three steps. It reads
 * the locally stored cards and merges the contents of existing stacks by stack id. It maps each
 * moved key to its stack's stored contents, or else to the supplied list. It then appends local
 * cards not yet present. A single manager instance lives in InstanceHolder's companion and
 * registers itself with the holder's manager when it is created.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

/**
 * 管理卡片移动
 */
class CardMoveManager : CardMoveEventManager() {

    init {
        PermanentManagerHolder.getManager().register(this)
    }

    companion object {

        fun getInstance(): CardMoveManager = InstanceHolder.HOLDER.getInstance()
    }

    fun moveCard(moveCards: Map<IPermanent, MutableList<IPermanent>>) {
        Logger.d(simpleClassName, "moveCard: moveCards = ${CardHelperUtils.joinPermanentMapEntries(moveCards)}")
        val jobInfo = CardOperateJobInfo(
            "manual_move_card",
            -2,
            "card_move",
            MoveCardJobInfo(moveCards)
        )
        executeCardOperateJob(jobInfo)
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        flag: Boolean,
        initialCardMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        initialStackMap: LinkedHashMap<String, List<IPermanent>>
    ) {
        super.handleUploadAllCardRecordResultAsync(flag, initialCardMap, initialStackMap)
    }

    class MoveCardJobInfo(val moveCards: Map<IPermanent, MutableList<IPermanent>>) : DragJobProvider {
        override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
            val odlMap = LinkedHashMap<IPermanent, List<IPermanent>>()
            val oldCardList = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards() // 所有卡片列表
            // Cards that share a stack id have their lists joined in iteration order, so A(stack
            // s)->[a1] and B(stack s)->[b1] give s->[a1, b1].
            val stackedCards = mutableMapOf<String, MutableList<IPermanent>>() // 原有已成栈卡片
            oldCardList.forEach { (iPermanent, allData) ->
                iPermanent.getStackId()?.also { stackId ->
                    stackedCards.getOrPut(stackId) { ArrayList() }.also {
                        it.addAll(allData)
                    }
                }
            }
            moveCards.forEach { permanentEntry ->
                val mr = permanentEntry.value
                val stackId = permanentEntry.key.getStackId()
                // A key with a stack id found locally takes the merged stack list. A key without a
                // stack id, or whose id is absent locally, keeps its supplied list.
                odlMap[permanentEntry.key] = stackId?.let {
                    stackedCards[stackId]
                } ?: mr
            }
            // 如果 odlMap 的数据量少于 oldCardList，则将 oldCardList 里剩余的数据也加入
            if (odlMap.size < oldCardList.size) {
                odlMap.putAll(oldCardList.filterKeys { it !in odlMap })
            }
            return odlMap
        }

        override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
            return LinkedHashMap()
        }
    }

    class InstanceHolder {

        companion object {

            val HOLDER = InstanceHolder()

            val INSTANCE = CardMoveManager()
        }

        fun getInstance(): CardMoveManager = INSTANCE
    }
}
