/*
 * A step in a filter chain that rejects with "CardSetError" when there are no push resources and
 * otherwise defers to its parent with the same arguments.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

class PushCardValidFilterFactor : ContentNode() {
    override fun buildDescription(
        isDemo: Boolean,
        packageName: String?,
        cardPkgVersionName: String?,
        url: String?,
        resConfig: List<IPermanent>?,
        models: List<IPermanent>?,
        templateContent: TemplateContent?,
        isDarkMode: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>
    ): String {
        // Only an empty pushResource stops the chain here, and a non-empty one passes on even if
        // every other argument is null.
        if (pushResource.isEmpty()) {
            Logger.d("CardSetPushFilter", "PushCardValidFilterFactor pushResource = $pushResource")
            return "CardSetError"
        }
        // When there is no parent, the chain ends here and "filter_success" is returned. Otherwise
        // the parent's answer is returned as it is.
        return parent?.buildDescription(
            isDemo,
            packageName,
            cardPkgVersionName,
            url,
            resConfig,
            models,
            templateContent,
            isDarkMode,
            permanentCardSetKey,
            pushResource
        )
            ?: "filter_success"
    }
}
