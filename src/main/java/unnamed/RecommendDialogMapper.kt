/*
 * Converts a RecommendDialogResultEntity into the domain RecommendDialogResult by passing its
 * seven report and pop fields positionally, so their order must match the constructor.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogResult

fun RecommendDialogResultEntity.toRecommendDialogResult():RecommendDialogResult {
    return RecommendDialogResult(
        this.reportId,
        this.reportType,
        this.reportEventId,
        this.popApp,
        this.popType,
        this.reportStatus,
        this.reportFailCode
    )
}
