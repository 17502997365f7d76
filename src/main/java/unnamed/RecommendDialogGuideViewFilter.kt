/*
 * Acts as one step of a RecommendTextProvider chain: it answers "2" while the yo guide is showing
 * and otherwise defers to its parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

class RecommendDialogGuideViewFilter : RecommendTextProvider() {
    override fun formatText(dialogInfo: IRecommendDialogInfo?, isShowGuideView: Boolean?, isShowExcessGuideViewRecommendCard: Boolean?, isOpenAiActive: Boolean?): String {
        //yo引导是否是是展示状态
        if (HiBoardState.yoGuideStatusFlow.value == true) {
            Logger.i(TAG, "RecommendDialog RecommendDialogManager showRecommendDialog isShowGuideViewChange true")
            return "2"
        }
        // Without a parent, the result is "0".
        return parent?.formatText(dialogInfo, isShowGuideView, isShowExcessGuideViewRecommendCard, isOpenAiActive)
                ?: "0"
    }

    companion object {
        private const val TAG = "RecommendDialogGuideViewFilterFactor"
    }
}
