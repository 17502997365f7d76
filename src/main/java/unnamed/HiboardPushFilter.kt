package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

class HiboardPushFilter : CardNode() {
    override fun describe(
        isForce: Boolean,
        pushMessage: PushMessage?,
        callback: IConditionsCallback?
    ): String {
        // Otherwise defer to the next node in the chain; with no verdict there, the message passes
        return when {
            // A closed HiBoard rejects at once; a null callback does not reject and falls through
            // to the next node.
            callback?.isLauncherCloseHiBoard() == true -> "ClosedHiboard"
            else -> parent?.describe(isForce, pushMessage, callback) ?: "filter_success"
        }
    }
}
