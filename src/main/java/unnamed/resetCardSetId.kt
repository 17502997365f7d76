package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

/**
 * A copy of the card with its cardSetId cleared; the card itself is left as it is.
 */
fun Permanent.resetCardSetId(): Permanent = copy(cardSetId = null)
