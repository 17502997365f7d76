package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

/** A copy of the card with its cardSetId cleared. */
fun Permanent.resetCardSetId(): Permanent = copy(cardSetId = null)
