/*
 * Handles a quick click by building an ActionChain over the click actions, passing the same list
 * again with the context and flags.
 */
package unnamed

import android.content.Context

class TransitionCreator : QuickClickProvider {
    override fun quickClick(
        list: ArrayList<ClickAction2>,
        context: Context,
        isFastApp: Boolean,
        notOverrideTransition: Boolean,
    ): ClickActionHandler.ActionResult {
        return ActionChain(list).build(context, isFastApp, list, notOverrideTransition)
    }
}
