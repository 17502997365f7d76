/*
 * Fallback activity rule that reports itself disabled while still approving every operation for
 * reporting, whatever the info or tracker.
 */
package unnamed

import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.service.rule.IGetActivityRule

object DefaultActivityRule : IGetActivityRule {
    override fun isEnabled(): Boolean {
        return false
    }

    override fun shouldReport(info: OperationInfo, trackerService: AppEventTracker): Boolean {
        return true
    }
}
