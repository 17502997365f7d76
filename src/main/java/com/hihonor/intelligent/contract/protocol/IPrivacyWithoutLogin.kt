/*
 * Declares agreement deletion, check and signing calls, plus a suspending lookup that maps notice
 * keys to text.
 */
package com.hihonor.intelligent.contract.protocol

/**
 * 隐私
 */
interface IPrivacyWithoutLogin {
    //删除所有隐私
    fun deleteAllAgreement()
    fun checkAmsCommonAgreement()
    fun signAmsCommonAgreement()
    //ams查询协议更新内容回调
    suspend fun getAMSNoticeContent(changeNotice: Map<Int?, Long>): Map<Int?, String>
}
