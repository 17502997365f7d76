/*
 * Abstract recall callback whose four event methods only write a log line through RecallLog.info,
 * so subclasses can override just the events they act on.
 */
package com.hihonor.servicecore.recall.callback

import unnamed.RecallLog

abstract class RecallLogResult : RecallCallback {
    override fun onAlertDialog() {
        RecallLog.info(
            "onAlertDialog"
        )
    }

    override fun onDialogClick(position: String) {
        RecallLog.info(
            "onClick,position:$position"
        )
    }

    /**
     * A null reason is concatenated as the text null.
     */
    override fun onRecall(resultCode: Int, reason: String?) {
        RecallLog.info(
            "onRecall,code:" + resultCode + ",message:" + reason
        )
    }

    override fun onStartApp(resultCode: Int, reason: String?) {
        RecallLog.info(
            "onRecall,code:" + resultCode + ",message:" + reason
        )
    }
}
