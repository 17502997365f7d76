/*
 * A contract for expanding, collapsing and reporting the results of the recommendation card
 * dialog.
 */
package com.hihonor.intelligent.contract.card.dialog

/**
 * 推荐卡片弹窗对外接口
 */
interface IRecommendDialogManager {
    fun showRecommendDialogPermanent(isUserSwitch: Boolean)
    fun collapseRecommendDialog()
    fun uploadPreviousRecommendDialogResult()
    val isExpandedRecommendDialog: Boolean
}
