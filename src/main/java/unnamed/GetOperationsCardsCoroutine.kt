/*
 * Saves card sets built from the group map's keys, together with every local card that has a
 * non-empty id plus all operations cards. It passes true as the last argument to
 * saveCardSetsAndCards.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

suspend fun PermanentUseCase.getOperationsCards(
    cardGroupMap: LinkedHashMap<IPermanent, List<IPermanent>>,
    cards: List<IPermanent>,
    operationsCardMap: HashMap<String, List<IPermanent>>
) {
    // Each key must be a Permanent, otherwise the cast throws ClassCastException.
    val permanentSets =
        cardGroupMap.keys.map { (it as Permanent).toPermanentSet() }

    val localCards = cards.filter { it.cardId().isNotEmpty() }

    val allCards = localCards + operationsCardMap.values.flatten()

    // distinctBy keeps the first card for each id, so a local card wins over an operations card
    // with the same id.
    val distinctCards = allCards.distinctBy { it.cardId() }

    saveCardSetsAndCards(permanentSets, distinctCards, true)
}
