/*
 * One step in a chain of recommendation-dialog text providers. When the service page's lifecycle
 * owner is not resumed, it stops the chain with "11". Otherwise it passes the same arguments to
 * its parent, and "0" ends the chain when there is no parent.
 */
package unnamed

import androidx.lifecycle.Lifecycle

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.servicecore.utils.Logger

/**
 * @ClassName RecommendDialogMinePageFilterFactory
 */
class RecommendDialogMinePageFilterFactory : RecommendTextProvider() {

    override fun formatText(
        recommendDialogInfo: IRecommendDialogInfo?,
        afterYesterday: Boolean?,
        isYesterday: Boolean?,
        beforeAfterYesterday: Boolean?
    ): String {
        // Every state below RESUMED, such as STARTED or CREATED, counts as backstage.
        if (DependencyRegistry2.serviceLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.i(TAG, "RecommendDialog service page is backstage")
            return "11"
        }
        // Delegate to the next factor in the chain
        return parent?.formatText(
            recommendDialogInfo,
            afterYesterday,
            isYesterday,
            beforeAfterYesterday
        )
            ?: "0"
    }

    companion object {
        private const val TAG = "RecommendDialogMinePageFilterFactor"
    }
}
