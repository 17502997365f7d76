/*
 * Converts each card-set key into a PermanentSet that carries its cards' ids. It then saves these
 * sets with all the grouped cards and calls onFinish.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

suspend fun PermanentUseCase.saveCardSetAndCards(
    uploadPermanentSetId: String?,
    cardSetCardMap: LinkedHashMap<IPermanent, List<IPermanent>>,
    onFinish: () -> kotlin.Unit
) {
    // Runs before any set is built, so the sets are built from whatever this call leaves in the
    // map.
    CardHelperUtils.joinPermanentMapEntries(cardSetCardMap)

    val savePermanentSets =
        cardSetCardMap.entries.map { entry ->
            val permanent = entry.key as Permanent
            val cardsInSet = entry.value

            val permanentSet = permanent.toPermanentSet()
            val cardSetId = permanent.getCardSetId()

            // Card ids are set only when the set has a non-empty cardSetId, and empty card ids are
            // skipped. Otherwise null is passed.
            permanentSet.setCardSetCardIds(
                cardSetId?.takeIf { it.isNotEmpty() }?.let {
                    cardsInSet.mapNotNull { card ->
                        val id = card.cardId()
                        id.takeIf { it.isNotEmpty() }
                    }
                }
            )

            permanentSet
        }

    // Cards are flattened without removing duplicates, unlike in getOperationsCards.
    val cardSetCardList = cardSetCardMap.values.flatten()

    saveCardSetsAndCards(savePermanentSets, cardSetCardList, false)

    // Runs only after saving returns; if saving throws, onFinish is skipped.
    onFinish()
}
