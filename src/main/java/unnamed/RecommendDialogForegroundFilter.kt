/*
 * One link in a chain of RecommendTextProvider objects. It returns "5" only when
 * isForegroundApplication is explicitly false. Otherwise, including when that flag is null, it
 * delegates to parent, and it returns "0" when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

class RecommendDialogForegroundFilter : RecommendTextProvider() {
    override fun formatText(
        info: IRecommendDialogInfo?,
        isInserted: Boolean?,
        isForegroundApplication: Boolean?,
        isWakeUpAiButtonShown: Boolean?
    ): String {
        return if (isForegroundApplication == false) {
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogManager showRecommendDialog isForegroundApplication false"
            )
            "5"
        } else {
            parent?.formatText(
                info,
                isInserted,
                isForegroundApplication,
                isWakeUpAiButtonShown
            ) ?: "0"
        }
    }

    companion object {
        private const val TAG = "RecommendDialogForeGroundApplicationFilterFactor"
    }
}
