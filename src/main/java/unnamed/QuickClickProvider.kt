/*
 * Runs a list of click actions in a context, returning an ActionResult; both flags default to
 * false.
 */
package unnamed

import android.content.Context

interface QuickClickProvider {
    fun quickClick(actions: ArrayList<ClickAction2>, context: Context, isFastApp: Boolean = false, notOverrideTransition: Boolean = false): ClickActionHandler.ActionResult
}
