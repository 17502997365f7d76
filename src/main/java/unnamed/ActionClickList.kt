/*
 * Builds an ordered chain of click handlers from ClickAction records, choosing the handler type by
 * each action's actionType. A click is resolved by starting at the first handler. Each appended
 * handler becomes the parent of the previous last one, so list order is also parent order.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

class ActionClickList{
    companion object {}

    @JvmField
    var actions:ArrayList<BaseClickHandler>

    constructor() {
        actions = ArrayList()
    }

    constructor(list:ArrayList<ClickAction>) {
        actions = ArrayList()
        list.forEach {addClickAction(it)}
    }

    fun appendAction(action: BaseClickHandler) {
        if (actions.size == 0) {
            actions.add(action)
            return
        }
        // Links the old tail to the new handler. For example, appending C to [A, B] sets B.parent
        // = C.
        actions[actions.size - 1].parent = action
        actions.add(action)
    }

    fun addClickAction(action: ClickAction) {
        when (action.actionType) {
            ("5") -> {
                appendAction(ClickActionJumpAbility(action))
            }
            ("1") -> {
                appendAction(WebActionHandler(action));
            }
            ("2") -> {
                appendAction(ApkActionClick(action));
            }
            ("3") -> {
                appendAction(RpkClickAction(action));
            }
            ("4") -> {
                appendAction(SdkActionHandler(action));
            }
            else -> {
                // Types other than "1" to "5" add no handler.
                action.toString();
            }
        }
    }

    fun getClickResult(context: Context, url: String?): BaseClickHandler.ClickResult {
        // With no handlers, it logs and returns ClickResult(1) rather than indexing an empty list.
        if (actions.size == 0) {
            Logger.i("ActionClickList",  "please add action")
            return BaseClickHandler.ClickResult(1)
        }
        return actions[0].resolveClick(context, url)
    }
}
