/*
 * A ContentNode step that builds a description string: it rejects missing template content, and
 * otherwise defers to its parent node with every argument unchanged.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent

class PermanentCardFilter : ContentNode() {
    override fun buildDescription(
        pushMixEnabled: Boolean,
        connectionCode: String?,
        activeSourceId: String?,
        query: String?,
        series: List<IPermanent>?,
        windowCards: List<IPermanent>?,
        content: TemplateContent?,
        limit: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>
    ): String {
        // A null content short-circuits with CardSetError, and the parent is never consulted.
        if (content == null) return "CardSetError"
        // With no parent node, the chain ends here with filter_success.
        return parent?.buildDescription(
            pushMixEnabled,
            connectionCode,
            activeSourceId,
            query,
            series,
            windowCards,
            content,
            limit,
            permanentCardSetKey,
            pushResource
        ) ?: return "filter_success"
    }
}
