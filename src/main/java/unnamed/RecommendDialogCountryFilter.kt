/*
 * One link of a chain producing the recommend dialog result code: when AccountFacade reports a
 * country restriction it stops with "3", otherwise it passes the same arguments to parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

class RecommendDialogCountryFilter : RecommendTextProvider() {

    /**
     * 格式化文本内容，若不满足条件则继续下一个链式处理
     */
    @Suppress("ReturnCount")
    override fun formatText(
        info: IRecommendDialogInfo?, displayable: Boolean?, isCancel: Boolean?,
        hasShowInLauncher: Boolean?
    ): String {
        if (AccountFacade.isCountryRestricted()) {
            Logger.i(
                "RecommendDialogCountryRestrictFilterFactor",
                "RecommendDialog RecommendDialogManager showRecommendDialog account change false isCountryRestricted"
            )
            // The other arguments are not consulted; the restriction alone decides this result.
            return "3"
        }
        // With no parent link the chain ends here and "0" is returned.
        return parent?.formatText(info, displayable, isCancel, hasShowInLauncher)
            ?: "0"
    }
}
