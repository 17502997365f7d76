/*
 * Describes a recommendation dialog: its policy, its candidate cards, its slogans, and the ids
 * used to pop it and report its result.
 */
package com.hihonor.intelligent.contract.recommenddialog

/**
 * <推荐常驻卡片对话框相关信息>
 */
interface IRecommendDialogInfo {
    fun policy(): IRecommendDialogPolicy?

    fun cards(): List<IRecommendDialogPermanent>?

    fun popType(): Int?

    fun popMainSlogan(): String?

    fun popSubSlogan(): String?

    fun popName(): String?

    fun popId(): String

    /**
     * The policy object also exposes a popFlag, so the flag can be carried in both places.
     */
    fun popFlag(): Int?

    fun popApp(): Int?

    fun algoId(): String?

    fun algoTraceId(): String?
    fun expConfCode(): String?
    fun expGroupId(): String?
    fun reportId(): String
}
