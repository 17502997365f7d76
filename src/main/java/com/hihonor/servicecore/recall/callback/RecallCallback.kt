package com.hihonor.servicecore.recall.callback

import com.hihonor.servicecore.recall.anno.RecallClickPosition
import com.hihonor.servicecore.recall.anno.RecallResultCode
import com.hihonor.servicecore.recall.anno.StartAppResultCode

/**
 * Reports each step of the recall flow: the alert shown, the button clicked, the recall result and
 * the app launch result. The reason may be null.
 */
interface RecallCallback {
    /**
     * 召回弹窗 Alert 弹窗
     */
    fun onAlertDialog()

    /**
     * 点击弹窗按钮
     *
     * @param position
     */
    fun onDialogClick(@RecallClickPosition position: String)

    /**
     * 召回结果
     *
     * @param resultCode 召回码
     * @param reason 原因
     */
    fun onRecall(@RecallResultCode resultCode: Int, reason: String?)

    /**
     * 启动元服务结果
     *
     * @param resultCode
     * @param reason
     */
    fun onStartApp(@StartAppResultCode resultCode: Int, reason: String?)
}
