/*
 * Maps a Permanent card to the upload bean, choosing the fields by whether the card is stacked and
 * whether it belongs to a card set.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.UploadMyPermanentCardIdsBean
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

fun Permanent.toUploadBean(): UploadMyPermanentCardIdsBean {
    val isStackCard = !getStackId().isNullOrEmpty()
    // An empty cardId() uploads as null. In the card-set branch, that null also makes isAnchorCard
    // null.
    val cardId = if (cardId().isEmpty()) null else this.cardId
    return if (!isStackCard) {
        UploadMyPermanentCardIdsBean(
            cardId = cardId,
            cardSetStatus = cardSetStatus
        )
    } else if (cardSetId().isNullOrEmpty()) {
        UploadMyPermanentCardIdsBean(
            cardId = cardId,
            cardGroupId = cardGroupId()?.toLongOrNull()
        )
    } else {
        UploadMyPermanentCardIdsBean(
            cardId = cardId,
            cardSetId = cardSetId(),
            cardSetStatus = cardSetStatus(),
            isAnchorCard = if (cardId != null) isAnchorCard ?: 0 else null,
            isEmptyCardSet = if (isEmptyCardSet()) 1 else 0
        )
    }
}
