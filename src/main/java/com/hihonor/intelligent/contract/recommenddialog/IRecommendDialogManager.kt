/*
 * Controls the recommendation dialog for permanent cards. It requests, shows, collapses and
 * removes the dialog, reports whether it is expanded, and uploads the previous dialog's result.
 */
package com.hihonor.intelligent.contract.recommenddialog

import android.content.res.Configuration

interface IRecommendDialogManager {
    /**
     * <插入一条常驻卡片的推荐>
     */
    fun requestRecommendDialogPermanent(
        operationCardDialogOperationCardType: Int,
        number: Int,
    )

    fun showRecommendDialogPermanent(showRecommendDialog: Boolean)

    fun removeRecommendDialog(newConfig: Configuration)

    fun collapseRecommendDialog()

    fun isExpandedRecommendDialog(): Boolean
    fun uploadPreviousRecommendDialogResult()
}
