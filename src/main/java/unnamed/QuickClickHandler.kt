/*
 * Declares running a list of click actions in a context, optionally for a card ID, and returning a
 * ClickResult.
 */
package unnamed

import android.content.Context

import com.hihonor.intelligent.base.presentation.click.ClickAction

interface QuickClickHandler {
    fun quickClick(
        clickActions: ArrayList<ClickAction>,
        context: Context,
        cardId: String? = null
    ): ClickResult
}
