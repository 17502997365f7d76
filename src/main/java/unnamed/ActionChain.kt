/*
 * Builds a chain of click handlers from ClickAction2 entries, turning each one into a handler
 * chosen by its actionType. Each new handler is linked behind the current last one with setNext.
 * build starts handling at the first handler, and whether later handlers run depends on those
 * setNext links. An empty chain returns an ActionResult with code 1 and handles nothing.
 */
package unnamed

import android.content.Context

class ActionChain {
    var baseActionList: ArrayList<ClickActionHandler> = ArrayList()


    constructor()

    constructor(list: ArrayList<ClickAction2>) {
        for (action: ClickAction2 in list) {
            addClickAction(action)
        }
    }

    /**
     * List order is link order, so adding A, then B, then C gives the chain A→B→C with A as the
     * head.
     */
    fun addAction(clickAction: ClickActionHandler) {
        val size: Int = baseActionList.size
        if (size != 0) {
            // link the new handler after the current last one
            val action: ClickActionHandler = baseActionList.get(
                size - 1
            )
            action.setNext(clickAction)
            baseActionList.add(clickAction)
        } else {
            baseActionList.add(clickAction)
        }
    }

    /**
     * Types "1" to "4" pick UriAction, FastAppClickAction, InstallClickAction or SdkClickAction.
     * Any other type is only logged and leaves the chain unchanged.
     */
    fun addClickAction(clickAction: ClickAction2) {
        when (clickAction.actionType) {
            "1" -> addAction(UriAction(clickAction))
            "2" -> addAction(FastAppClickAction(clickAction))
            "3" -> addAction(InstallClickAction(clickAction))
            "4" -> addAction(SdkClickAction(clickAction))

            else -> AppLogger.debug(
                "addFastAppAction clickAction is error : %s",
                clickAction
            )
        }
    }

    fun build(
        context: Context, isFastApp: Boolean,
        action: List<ClickAction2>?, notOverrideTransition: Boolean?
    ): ClickActionHandler.ActionResult {
        if (baseActionList.size == 0) {
            AppLogger.debug("please add action")
            return ClickActionHandler.ActionResult(1)
        }
        // All four arguments go only to the head handler.
        val firstAction: ClickActionHandler = baseActionList.get(0)
        return firstAction.handle(
            context,
            isFastApp = isFastApp,
            action = action,
            notOverrideTransition = notOverrideTransition
        )
    }
}
