/*
 * Push filter step that returns "IsForeground" when the callback reports a foreground app.
 * Otherwise it delegates to the parent node, or returns "filter_success" when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

class ForegroundPushFilter : CardNode() {
    override fun describe(isNeedSign: Boolean, pushBean: PushMessage?, iConditionsCallback: IConditionsCallback?): String {
        // A null callback makes this test false, so it falls through to the parent.
        if (iConditionsCallback?.isForegroundApplication() == true) {
            return "IsForeground"
        }
        return parent?.describe(isNeedSign, pushBean, iConditionsCallback) ?: "filter_success"
    }
}
