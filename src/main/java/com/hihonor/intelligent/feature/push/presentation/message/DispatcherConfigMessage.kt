/*
 * Parses a push message's JSON content. For config pushes only, it stores the config list and
 * forwards any pull notice to AppConfigManager, and it logs any failure without rethrowing it.
 */
package com.hihonor.intelligent.feature.push.presentation.message

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.PushMessage
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

class DispatcherConfigMessage : INotifyMessageHandle {

    companion object {
        private const val TAG = "DispatcherConfigMessage"
    }

    override fun handlePushMessage(msgId: Long, content: String) {
        try {
            val pushMessage = MoshiUtils.fromJson(content, PushMessage::class.java)
            // Any other messageSource, or a null parse result, ends handling with nothing saved.
            if (pushMessage?.messageSource == "configPush") {
                val configList = pushMessage.configPushMessage?.messageContent?.configList
                val pullNoticeContent =
                    pushMessage.configPushMessage?.messageContent?.pullNoticeContent
                // A missing configType becomes an empty string, so pushConfig always gets a
                // non-null type.
                val type = pushMessage.configPushMessage?.messageContent?.configType ?: ""
                Logger.d(TAG, "DispatcherConfigMessage configList = $configList")
                // configList may be null here and is passed on as it is.
                AppConfigManager.instance.saveConfigList(configList)
                pullNoticeContent?.let { noticeContent ->
                    AppConfigManager.instance.pushConfig(type, noticeContent)
                }
            }
        } catch (throwable: Throwable) {
            // Catching Throwable means a failure inside either save call also ends up only as this
            // log line.
            Logger.i(TAG, "handlePushMessage moshi error")
        }
    }
}
