/*
 * Filters pushes as one link in a chain of content nodes. When at least 50 permanent cards already
 * exist and none has a card set id equal to bundleId, it logs and returns "10". Otherwise it
 * passes every argument unchanged to the parent node. With no parent, it returns "filter_success".
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

class CardSetPushFilter2 : ContentNode() {
    override fun buildDescription(
        isSilent: Boolean,
        bundleId: String?,
        permanentId: String?,
        timestamp: String?,
        permanentCards: List<IPermanent>?,
        groupPushParam: List<IPermanent>?,
        newItem: TemplateContent?,
        frequencyControlLevel: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>
    ): String {
        val permanentCardsCount = permanentCards?.size ?: 0
        val permanentItemIdList = permanentCards?.mapNotNull { it.cardSetId() }

        // A null card list counts as 0, so it never filters. For example, 50 cards with no
        // matching cardSetId return "10", while 49 cards always pass through.
        val shouldFilter =
            if (permanentCardsCount >= 50) {
                if (permanentItemIdList?.contains(bundleId) == true) {
                    false
                } else {
                    true
                }
            }else{
                false
            }
        return if(shouldFilter){
            Logger.d("CardSetPushFilter","PermanentMaxNumberFilterFactor permanentCardsCount = $permanentCardsCount")
            "10"
        }else{
            // The parent decides the final result, and "filter_success" is the fallback only when
            // this node is the last in the chain.
            parent?.buildDescription(
                isSilent,
                bundleId,
                permanentId,
                timestamp,
                permanentCards,
                groupPushParam,
                newItem,
                frequencyControlLevel,
                permanentCardSetKey,
                pushResource
            )?: "filter_success"
        }
    }
}
