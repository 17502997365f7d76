/*
 * Base dialog activity that reports a dialog exposure event. It reports once in onCreate with
 * dialogEvent "2", and again in onDestroy if a subclass changed dialogEvent. Subclasses supply the
 * id and name.
 */
package com.hihonor.feed.ui.base

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import unnamed.TrackEventManager

/**
 * 弹窗行为透传
 *
 */
open class DialogTrackEventActivity : BaseDialogActivity() {

    companion object

    /**
     * 弹窗参数透传
     */
    var dialogParam: String? = null

    /**
     * 弹窗行为，2-进入页面
     */
    var dialogEvent: String = "2"

    /**
     * 弹窗id，未知时返回""
     */
    open fun getDialogId(): String = ""

    /**
     * 弹窗名称，未知时返回""
     */
    open fun getDialogName(): String = ""

    /**
     * 上报弹窗点位
     */
    fun trackDialogExposure() {
        // The default id is "", so a subclass that does not override getDialogId reports nothing.
        if (getDialogId() == "") {
            Logger.d("restrict point to HA")
            return
        }
        val paramMap = LinkedHashMap<String, String>().apply {
            put("dialog_id", getDialogId())
            put("dialog_name", getDialogName())
            put("dialog_event", dialogEvent)

            // dialog_param is added only when it is non-null and not blank.
            dialogParam?.let {
                if (it.isNotBlank()) {
                    put("dialog_param", it)
                }
            }
        }

        TrackEventManager.trackEvent(
            0,
            "880501123",
            paramMap
        )
    }

    /**
     * 页面加载
     *
     * @param savedInstanceState 保存的状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackDialogExposure()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reported after super.onDestroy, and only when the event was changed from "2", so a plain
        // enter is not sent twice.
        if (dialogEvent != "2") {
            trackDialogExposure()
        }
    }

}
