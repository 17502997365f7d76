/*
 * Holds the pop flag and the experiment configuration code and name for a recommendation dialog.
 */
package com.hihonor.intelligent.contract.recommenddialog

interface IRecommendDialogPolicy {
    fun popFlag(): Int?

    fun expConfCode(): String?

    fun expConfName(): String?
}
