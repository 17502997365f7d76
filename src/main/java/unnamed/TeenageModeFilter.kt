/*
 * Answers "TeenageMode" only when the callback reports teenage mode, and a null callback counts as
 * not in it; otherwise the parent decides, or "filter_success" comes back when there is no parent.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

/**
 * 青少年模式下过滤推送消息，否则交给上一级过滤器判断
 */

class TeenageModeFilter : CardNode() {
    override fun describe(
        completeType: Boolean,
        pushMessage: PushMessage?,
        dependResource: IConditionsCallback?
    )=if(dependResource?.isTeenageMode()==true){
        "TeenageMode"
    }else parent?.describe(completeType,pushMessage,dependResource) ?:"filter_success"
}
