/*
 * One link in a chain of RecommendTextProvider filters. A child account short-circuits to "1";
 * otherwise the parent link decides, and "0" results when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

class RecommendDialogChildModeFilter : RecommendTextProvider() {
    companion object {
        private const val TAG = "RecommendDialogChildModeFilterFactor"
    }

    override fun formatText(info: IRecommendDialogInfo?, recommendOne: Boolean?, isForceRefresh: Boolean?, enableAging: Boolean?): String {
        // Arguments are ignored on this path, and parent is not consulted.
        if (AccountFacade.isChild()) {
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogManager showRecommendDialog account change false isChild"
            )
            return "1"
        }
        // otherwise defer to the next filter in the chain
        return parent?.formatText(info, recommendOne, isForceRefresh, enableAging) ?: "0"
    }

}
