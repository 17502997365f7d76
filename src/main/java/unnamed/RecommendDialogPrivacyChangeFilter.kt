/*
 * Dialog filter that returns code "4" whenever the privacy view or the privacy tips are flagged as
 * shown. Otherwise it delegates to the parent provider, or returns "0" when no parent is set.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

class RecommendDialogPrivacyChangeFilter : RecommendTextProvider() {

    override fun formatText(
        recommendDialogInfo: IRecommendDialogInfo?,
        isUnsupported2in1: Boolean?,
        isDarkMode: Boolean?,
        isSupportEasyGo: Boolean?
    ): String {
        // A null flow value counts as false, so only an explicit true short-circuits.
        if (HiBoardState.privacyViewFlow.value == true || HiBoardState.privacyTipsShownFlow.value == true) {
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogManager showRecommendDialog isShowPrivacyViewChange true"
            )
            return "4"
        }
        return parent?.formatText(recommendDialogInfo, isUnsupported2in1, isDarkMode, isSupportEasyGo) ?: "0"
    }

    companion object {
        private const val TAG: String = "RecommendDialogPrivacyChangeFilterFactor"
    }
}
