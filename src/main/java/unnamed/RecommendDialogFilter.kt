/*
 * Chooses a result code string for the recommend dialog and returns early instead of asking the
 * parent provider when the dialog should not show. A null input yields "12", as do missing or
 * empty cards. A non-null policy whose popFlag isn't 1 yields "8". Otherwise the parent decides,
 * and "0" is used when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

/**
 * 推荐弹窗不展示的几种情况
 *
 * 1. policy不为空且popFlag不为1
 * 2. cards为空
 */
class RecommendDialogFilter : RecommendTextProvider() {

    override fun formatText(
        input: IRecommendDialogInfo?,
        flag1: Boolean?,
        flag2: Boolean?,
        flag3: Boolean?
    ): String {
        var code: String = "12"

        if (input == null) {
            Logger.i(
                TAG,
                "RecommendDialog recommendDialogInfo is null"
            )
            return code
        }
        val policy = input.policy()
        // popFlag is read only when a policy exists; with a null policy the flag is ignored and
        // the cards are checked instead.
        val popFlag = if (policy != null) input.popFlag() else null
        if (policy != null && (popFlag == null || popFlag != 1)) {
            Logger.i(
                TAG,
                "RecommendDialog RecommendDialogManager showRecommendDialog (policy!＝null && popFlag!＝ 1)"
            )
            code = "8"
        } else {
            val cards = input.cards()
            if (cards == null || cards.isEmpty()) {
                Logger.i(
                    TAG,
                    "RecommendDialog recommendDialogInfo cards is null"
                )
                return code
            }
            code = parent?.formatText(input, flag1, flag2, flag3) ?: "0"
        }
        return code
    }

    companion object {
        private const val TAG: String = "RecommendDialogCloudPolicyFilterFactor"
    }
}
