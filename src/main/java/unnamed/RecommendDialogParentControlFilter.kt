/*
 * One link in a chain of text providers: a true recommendEnable is treated as parent control and
 * yields "9", otherwise the request passes up to the parent provider.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

class RecommendDialogParentControlFilter() : RecommendTextProvider() {

    companion object {
        private const val TAG = "RecommendDialogParentControlFilterFactor"
    }

    override fun formatText(
        iRecommendDialog: IRecommendDialogInfo?,
        recommendEnable: Boolean?,
        isCardSwitchOn: Boolean?,
        isMagicRecommendEnable: Boolean?
    ): String {
        val isParentControl = recommendEnable
        if (isParentControl == true){
            Logger.i(TAG, "RecommendDialog showRecommendDialogPermanent isParentControl true")
            return "9"
        }
        // Null or false recommendEnable reaches here, and with no parent set the chain ends with
        // "0".
        return parent?.formatText(iRecommendDialog, recommendEnable, isCardSwitchOn, isMagicRecommendEnable) ?: "0"
    }
}
