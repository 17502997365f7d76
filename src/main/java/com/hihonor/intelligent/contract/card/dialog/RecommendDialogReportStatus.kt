/*
 * Defines the two report status codes, success as 1 and fail as 2, as ints checked by a
 * source-only IntDef.
 */
package com.hihonor.intelligent.contract.card.dialog

import androidx.annotation.IntDef
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportStatus.Companion.RECOMMEND_DIALOG_REPORT_STATUS_FAIL
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportStatus.Companion.RECOMMEND_DIALOG_REPORT_STATUS_SUCCESS

/**
 * 推荐卡片弹窗的上报状态
 */
@IntDef(RECOMMEND_DIALOG_REPORT_STATUS_SUCCESS, RECOMMEND_DIALOG_REPORT_STATUS_FAIL)
@Retention(AnnotationRetention.SOURCE)
annotation class RecommendDialogReportStatus {
    /**
     * Neither constant is zero, so an Int left at its default of 0 matches neither status.
     */
    companion object {
        const val RECOMMEND_DIALOG_REPORT_STATUS_SUCCESS = 1 // 上报成功
        const val RECOMMEND_DIALOG_REPORT_STATUS_FAIL = 2 // 上报失败
    }
}
