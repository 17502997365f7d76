/*
 * A filter step in a chain of content nodes. It finds the card's permanent entry and rejects the
 * card if that entry fails validation. Otherwise it defers to the parent node, and it reports
 * success only when there is no parent result.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

class CardSetPushFilter4 : ContentNode(){
    override fun buildDescription(
        isPda: Boolean,
        templateType: String?,
        businessType: String?,
        cardCode: String?,
        permanent: List<IPermanent>?,
        pushPermanent: List<IPermanent>?,
        data: TemplateContent?,
        sceneId: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>
    ): String {
        // Look the card up in the given permanents first, then in the push resources
        val pushCardPermanent = permanent?.find { it.cardId() == cardCode }
            ?: pushResource.find { it.cardId() == cardCode }

        // A card found in neither list leaves null here, and that null goes straight to the
        // validator; a failed check returns code "3" without asking the parent.
        if (!PermanentValidator.isValidPermanent(pushCardPermanent)){
            Logger.d("CardSetPushFilter", "PushCardValidFilterFactor pushCardPermanent = ${pushCardPermanent}")
            return "3"
        }
        // Any non-null parent result, including a parent's own failure code, replaces this node's
        // success.
        parent?.buildDescription(isPda, templateType, businessType, cardCode, permanent, pushPermanent, data, sceneId, permanentCardSetKey, pushResource)?.run {
            return this
        }
        return "filter_success"
    }

}
