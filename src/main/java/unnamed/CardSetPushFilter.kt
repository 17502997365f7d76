/*
 * Looks up the matching cached card and returns a fixed code for a sleeping, grouped or
 * foreign-set card, otherwise defers to the parent node.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

/**
 * 卡片集分发过滤器模板节点
 *
 */
class CardSetPushFilter : ContentNode() {

    /**
     * 模板方法：构建描述信息
     */
    override fun buildDescription(
        singleCardDistribute: Boolean,
        cardGroupKey: String?,
        cardId: String?,
        cardGroupId: String?,
        pushRequestCache: List<IPermanent>?,
        permanents: List<IPermanent>?,
        contents: TemplateContent?,
        errorCode: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>,
    ): String {
        // Picks the first cached request whose cardId matches and which PermanentValidator
        // accepts; a null cache or no match ends the check with "6" before any other test runs.
        val anchorCard = pushRequestCache?.firstOrNull { it.cardId() == cardId && PermanentValidator.isValidPermanent(it) }
            ?: return "6"

        val anchorCardSetId: String? = anchorCard.cardSetId()
        val anchorCardGroupId: String? = anchorCard.cardGroupId()

        // The three flags are computed up front but tested in the order sleep, group id, set id,
        // so a card matching several returns the earliest code; e.g. status 0 with group id "g1"
        // gives "11".
        val isAnchorCardSleep = anchorCard.cardSetStatus() == 0
        val notEmptyAnchorCardSetId = !(anchorCardGroupId.isNullOrBlank() || anchorCardGroupId == "null")
        // True only when the set id is non-blank, differs from cardGroupKey and the card is not
        // itself an anchor card.
        val notBlankAndInOtherAnchorCardSetId = !(anchorCardSetId.isNullOrBlank() || anchorCardSetId == cardGroupKey)
                && !anchorCard.isAnchorCard()

        if (isAnchorCardSleep) {
            Logger.d(
                "CardSetPushFilter",
                "SwitchOnAnchorCardFilterFactor anchorCard sleep anchorCardInOther = ${anchorCard.toSimpleString()}"
            )
            return "11"
        }

        // 判断diy
        if (notEmptyAnchorCardSetId) {
            Logger.d(
                "CardSetPushFilter",
                "SwitchOffAnchorCardInLocalFilterFactor anchorCard DIY cardGroupId = $anchorCardGroupId"
            )
            return "4"
        }

        if (notBlankAndInOtherAnchorCardSetId) {
            Logger.d(
                "CardSetPushFilter",
                "SwitchOffAnchorCardInLocalFilterFactor anchorCard in other cardSetId = $anchorCardSetId"
            )
            return "8"
        }

        // Every argument is forwarded unchanged to the parent node; no parent, or a null result
        // from it, yields "filter_success".
        var description = parent?.buildDescription(
            singleCardDistribute,
            cardGroupKey,
            cardId,
            cardGroupId,
            pushRequestCache,
            permanents,
            contents,
            errorCode,
            permanentCardSetKey,
            pushResource
        )

        return description ?: "filter_success"
    }
}
