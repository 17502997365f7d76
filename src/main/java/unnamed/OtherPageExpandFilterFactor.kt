/*
 * One link in a chain of recommend-text factors. When the other-page-expand flag is true it
 * answers "6" itself. Otherwise it hands all four arguments to its parent, and it returns "0" when
 * there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

/**
 * 其他页面展开过滤因子
 */
class OtherPageExpandFilterFactor : RecommendTextProvider() {
    override fun formatText(
        item: IRecommendDialogInfo?,
        secretSpaceConditions: Boolean?,
        loginConditions: Boolean?,
        otherPageExpandConditions: Boolean?,
    ): String {
        // Only an explicit true matches; null and false both pass down the chain.
        if (otherPageExpandConditions == true) {
            Logger.i(
                TAG,
                "RecommendDialog" +
                    " RecommendDialogManager showRecommendDialog otherPageExpandConditions true",
            )
            return "6"
        }
        // 交给下一个过滤因子处理
        return parent?.formatText(item, secretSpaceConditions, loginConditions, otherPageExpandConditions) ?: "0"
    }

    companion object {
        private const val TAG: String = "RecommendDialogOtherPageExpandFilterFactor"
    }
}
