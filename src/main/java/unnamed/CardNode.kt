/*
 * Abstract node that links to an optional parent and renders itself as a string through describe.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage

abstract class CardNode {
    abstract fun describe(verbose: Boolean, context: PushMessage?, callback: IConditionsCallback?): String
    var parent: CardNode? = null
}
