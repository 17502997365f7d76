/*
 * Declares privacy-agreement state and actions: a need-check flag and its setter, sign-dialog
 * control, record query and signing, cache clearing, and a sign-status lookup.
 */
package com.hihonor.intelligent.contract.protocol

interface IPrivacyProtocol {

    /**
     * 是否需要校验隐私 - 开关
     */
    fun needCheck(): Boolean

    fun refreshNeedCheck(needCheck: Boolean)

    fun setNeedShowSignDialog(show: Boolean)

    /**
     * 是否正在弹出滑动面板
     */
    fun isSlideIn(): Boolean
    /**
     * 查询通用隐私记录
     */
    fun queryAMSCommonRecord()

    fun signCommonAgreement()

    fun checkPrivacySignDialog()

    fun clearCache()

    /**
     * 监听通用隐私记录查询执行token/reason监听
     */
    fun loadPrivacyByCheckObserver()

    /**
     * Suspends, so it must be called from a coroutine; a null result is allowed.
     */
    suspend fun getProtocolChangeNotice(arrayList: ArrayList<Int>): Map<Int, String>?

    /**
     * load需要隐私模块
     */
    fun loadAgreement()

    /**
     * Whether the user has signed the privacy agreement.
     */
    fun querySignStatus(): Boolean
}
