/*
 * Base class that builds recommend-dialog text from dialog info and three nullable flags, with an
 * optional parent provider.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo

abstract class RecommendTextProvider {
    var parent: RecommendTextProvider? = null
    abstract fun formatText(
        dialogInfo: IRecommendDialogInfo?,
        noUserService: Boolean?,
        noWiFi: Boolean?,
        noCsHandler: Boolean?
    ): String
}
