/*
 * Reorders a card inside one open stack and, when the overall upload fails, writes each operation
 * description onto the affected cards locally before delegating to the parent handler.
 * moveCardInOpenStack only builds a CardOperateJobInfo. Its provider's getCardSet loads the local
 * sets, reorders the stack's list in place and fills operateMap. getOperateCardMap returns that
 * same map, so the map stays empty until getCardSet has run. The shared instance lives in Holder
 * and registers itself with PermanentManagerHolder on creation.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

class CardStackMoveOperateEventManager : CardMoveEventManager() {
    /**
     * Every instance registers itself, but callers going through getManager or getInstance only
     * ever create the one in Holder.
     */
    init {
        PermanentManagerHolder.getInstance().register(this)
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        uploadAllCardResult: Boolean,
        previousCardSetMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateMap: LinkedHashMap<String, List<IPermanent>>,
    ) {
        // On failure, each Permanent card in an operation's list takes that entry's key as
        // operateDesc, and updateCards is called once per map entry; IPermanent values of other
        // types are dropped by the filter. The parent handler runs afterwards in both outcomes.
        if (!uploadAllCardResult) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadAllCardResult failure")
            operateMap.forEach {
                val operateDesc = it.key
                val cards = it.value
                val permanentUseCase = permanentUseCase.get()
                val cardComponentList = cards.filterIsInstance<Permanent>()
                cardComponentList.onEach { card ->
                    card.operateDesc = operateDesc
                }
                permanentUseCase.updateCards(cardComponentList)
            }
        }
        super.handleUploadAllCardRecordResultAsync(uploadAllCardResult, previousCardSetMap, operateMap)
    }

    fun moveCardInOpenStack(
        stackId: String,
        operateCard: IPermanent,
        belowOf: IPermanent?,
    ) {
        Logger.d(
            simpleClassName,
            "moveCardInOpenStack stackId $stackId operateCard $operateCard belowOf $belowOf",
        )
        // Captured by the provider below, so what getCardSet writes here is exactly what
        // getOperateCardMap hands back.
        val operateMap = linkedMapOf<String, List<IPermanent>>()
        executeCardOperateJob(
            cardOperateJobInfo =
                CardOperateJobInfo(
                    fromSource = "manual_move_card_set_or_group_card",
                    insertCardIndex = -2,
                    operateType = "card_set_or_group_exchange_move",
                    jobProvider =
                        object : DragJobProvider {
                            override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
                                val cardManager = PermanentEventManager.instance
                                val cardSetMap = cardManager.loadLocalPermanentCardAndSetCards()
                                val currentEntry = cardManager.findEntryByStackId(stackId, cardSetMap)
                                // A missing stack or a list that is not mutable leaves
                                // currentSetCards null, and the loaded map is returned unchanged.
                                val currentSetCards =
                                    // The sets' lists are mutable lists typed as List.
                                    (currentEntry?.value as? MutableList<IPermanent>)?.let { cards ->
                                        val removedIndex =
                                            cards.removeFirstIfAndGetIndex { it.cardId() == operateCard.cardId() }
                                        // Insert right after belowOf, or at the top when it is absent or not found
                                        val insertIndex =
                                            belowOf?.let { below ->
                                                cards.indexOfFirst { it.cardId() == below.cardId() }
                                                    .takeIf { it != -1 }
                                                    ?.plus(1)
                                            } ?: 0

                                        // insertIndex is computed after the removal. For [A, B,
                                        // C], moving A below C with removal index 0 leaves [B, C],
                                        // so C is at 1 and insertIndex is 2. That is tracked as 0
                                        // to 2. Moving the top card with no belowOf gives 0 and 0,
                                        // which is not tracked.
                                        if (insertIndex != removedIndex) {
                                            PermanentTrackHelper.instance.trackStackDragMove(
                                                removedIndex,
                                                insertIndex,
                                                operateCard,
                                            )
                                        }
                                        cards.add(insertIndex, operateCard)
                                        cards
                                    }
                                Logger.d(
                                    simpleClassName,
                                    "moveCardInOpenStack: exchangeCards = ${CardHelperUtils.joinPermanents(currentSetCards)}",
                                )
                                // Only a card with a non-empty cardSetId converts every card of
                                // the stack and its key to a group and records the list.
                                // currentEntry cannot be null here, since currentSetCards is only
                                // non-null when an entry was found.
                                if (!operateCard.cardSetId().isNullOrEmpty() && !currentSetCards.isNullOrEmpty()) {
                                    currentSetCards.forEach { it.conversionCardSetToCardGroup() }
                                    currentEntry!!.key.conversionCardSetToCardGroup()
                                    operateMap["card_set_or_group_exchange_move"] = currentSetCards
                                }
                                if (currentEntry != null && !currentSetCards.isNullOrEmpty()) {
                                    currentSetCards.let { cardSetMap.replaceWhere(currentEntry.key, it) { key -> key.getStackId() == currentEntry.key.getStackId() } }
                                }
                                return cardSetMap
                            }

                            override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> = operateMap
                        },
                ),
        )
    }

    companion object {
        fun getManager() = Holder.manager

        fun getInstance() = getManager()
    }

    /**
     * Kotlin initializes this object on its first access, so the manager and its registration
     * happen on the first getManager or getInstance call.
     */
    object Holder {
        val manager = CardStackMoveOperateEventManager()
    }
}
