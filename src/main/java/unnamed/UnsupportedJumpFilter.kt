/*
 * Acts as a card filter that rejects with UnsupportJump unless the conditions callback supports
 * launcher jumps, and otherwise defers to its parent node.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

class UnsupportedJumpFilter : CardNode() {
    override fun describe(
        isHeavyResourceCarrierCard: Boolean,
        singleCardData: PushMessage?,
        permanentConditionsCallback: IConditionsCallback?
    ): String {
        val isSupport = permanentConditionsCallback?.isSupportJumpLauncher() ?: false
        if (!isSupport) {
            return "UnsupportJump"
        }
        val d = parent?.describe(
            isHeavyResourceCarrierCard,
            singleCardData,
            permanentConditionsCallback
        )
        // A missing parent, or one that returns null, counts as passing, giving filter_success.
        return d ?: "filter_success"
    }
}
