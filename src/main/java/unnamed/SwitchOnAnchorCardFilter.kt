/*
 * Produces a string code for a push aimed at an anchor card, stopping at the first check that
 * matches. It returns "CardSetError" when no anchor card exists and "2" when the operated list
 * holds the anchor. If the card list holds the anchor, it returns "11" for a sleeping set, "4" for
 * a grouped card, or "8" for a card in another set. It returns "1" for an invalid card. When every
 * check passes, it defers to parent, or yields "filter_success" when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

class SwitchOnAnchorCardFilter : ContentNode() {

    companion object {
        private const val TAG = "CardSetPushFilter"
    }

    override fun buildDescription(
        hasAnchorCard: Boolean,
        cardSetId: String?,
        anchorCardId: String?,
        sharedPrefTemp: String?,
        cardList: List<IPermanent>?,
        operateList: List<IPermanent>?,
        templateContent: TemplateContent?,
        category: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>
    ): String {

        if (!hasAnchorCard) {
            Logger.d(TAG, "SwitchOnAnchorCardFilterFactor pushMessage cardList has no AnchorCard")
            return "CardSetError"
        }

        // Checked before the card list, so an anchor that appears in both lists yields "2".
        val operatePermanent = operateList?.firstOrNull { it.cardId() == anchorCardId }
        if (operatePermanent != null) {
            Logger.d(TAG, "SwitchOnAnchorCardFilterFactor anchorCardId = ${anchorCardId} operatePermanent = ${CardHelperUtils.joinPermanents(operateList)}")
            return "2"
        }
        // A null cardList, or no match for anchorCardId, leaves this null, and the card-list
        // checks are skipped.
        val anchorPermanent = cardList?.firstOrNull { it.cardId() == anchorCardId }
        if (anchorPermanent != null) {
            val permanentCardSetId = anchorPermanent.cardSetId()
            val cardGroupId = anchorPermanent.cardGroupId()

            // status 0: the anchor card's set is asleep
            if (anchorPermanent.cardSetStatus() == 0) {
                Logger.d(TAG, "SwitchOnAnchorCardFilterFactor anchorCard sleep anchorCardInOther = ${StackViewUtils.toSimpleString(anchorPermanent)}")
                return "11"
            }

            // The literal text "null" counts as no group. For example, cardGroupId "null" falls
            // through, while "g1" returns "4".
            if (cardGroupId != null &&
                !cardGroupId.isBlank() &&
                cardGroupId != "null") {
                Logger.d(TAG, "SwitchOnAnchorCardFilterFactor anchorCard DIY cardGroupId = $cardGroupId")
                return "4"
            }

            // A null or blank set id skips this test. Otherwise "8" requires both a set id
            // different from cardSetId and the card's own anchor flag being false.
            if (permanentCardSetId != null && !permanentCardSetId.isBlank()) {
                if (permanentCardSetId != cardSetId && !anchorPermanent.isAnchorCard()) {
                    Logger.d(TAG, "SwitchOnAnchorCardFilterFactor anchorCard in other cardSetId = $permanentCardSetId")
                    return "8"
                }
            }
        }

        Logger.d(TAG, "SwitchOnAnchorCardFilterFactor anchorCardId=$anchorCardId")
        // A card-list match that survived the checks above is used directly; otherwise the card is
        // looked up in pushResource.
        val anchorCard = anchorPermanent ?: pushResource.firstOrNull { it.cardId() == anchorCardId }

        if (!PermanentValidator.isValidPermanent(anchorCard)) {
            Logger.d(TAG, "SwitchOnAnchorCardFilterFactor invalid anchorCard = $anchorCard")
            return "1"
        }

        // hand over to the next filter in the chain, if any
        return parent?.buildDescription(hasAnchorCard, cardSetId, anchorCardId, sharedPrefTemp, cardList, operateList, templateContent, category, permanentCardSetKey, pushResource) ?: "filter_success"
    }
}
