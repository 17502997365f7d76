/*
 * Maps a network card-set JSON to the domain PermanentCardSetInfo, passing its four fields
 * positionally, so their order must match the constructor's.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentCardSetsJson
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentCardSetInfo

fun PermanentCardSetsJson.toPermanentCardSetInfo(): PermanentCardSetInfo {
    return PermanentCardSetInfo(
        cardSetId,
        cardSetStatus,
        newCardAnimationEnabled,
        weight
    )
}
