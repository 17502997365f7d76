/*
 * Rejects a push with the result "5" when its card id matches a card among the already-operated
 * permanent cards. Otherwise it forwards every argument unchanged to the parent node, and gives
 * "filter_success" when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

class CardSetPushFilter3 : ContentNode() {
    override fun buildDescription(
        isTop: Boolean,
        cardId: String?,
        appId: String?,
        pushCardId: String?,
        pushTasks: List<IPermanent>?,
        operatePermanent: List<IPermanent>?,
        templateContent: TemplateContent?,
        priority: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>
    ): String {
        // 1. 推送卡片在已操作的常驻卡片中时，直接返回过滤结果
        return if (operatePermanent?.firstOrNull { it.cardId() == pushCardId } != null) {
            // A null operatePermanent list matches nothing, so the chain continues; on a match
            // only the fact is logged, not which card matched.
            Logger.d(
                "CardSetPushFilter",
                "PushCardFeedBackFilterFactor pushCardId = $pushCardId operatePermanent = ${CardHelperUtils.joinPermanents(operatePermanent)}"
            )
            "5"
        } else {
            // 2. 不满足则评估下个节点
            parent?.buildDescription(
                isTop,
                cardId,
                appId,
                pushCardId,
                pushTasks,
                operatePermanent,
                templateContent,
                priority,
                permanentCardSetKey,
                pushResource
            ) ?: "filter_success"
        }
    }
}
