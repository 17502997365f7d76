/*
 * Handles a JSON push message. It parses the message into AppIndustryPushMessage and records an
 * analytics event saying whether the magic library is enabled. Only when the message is valid and
 * the library is enabled does it continue. It then forwards a resourceLib message of config type
 * appIndustryMap to the magic library's data provider: the app-industry list is serialized back to
 * JSON and dispatched under the AppIndustryPushDataExecutor key. Any Exception raised along the
 * way is logged rather than thrown to the caller.
 */
package com.hihonor.intelligent.feature.workspace.push

import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.feature.workspace.data.push.AppIndustryBean
import com.hihonor.intelligent.feature.workspace.data.push.AppIndustryPushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types

import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.IntelligentServiceLocator

class DispatcherHILibraryAppMessage : INotifyMessageHandle {

    companion object {
        private const val APP_INDUSTRY_MAP_CONFIG_TYPE: String = "appIndustryMap"
        private const val APP_INDUSTRY_PUSH_METHOD_KEY: String = "AppIndustryPushDataExecutor"
        private const val TAG: String = "DispatcherHILibraryAppMessage->"
    }

    /**
     * Sends code "0" only when support is exactly true; false and null both give "1". A null
     * message or missing fields become empty strings. The linked map keeps the labels in insertion
     * order.
     */
    private fun trackPushEvent(
        pushMessage: AppIndustryPushMessage?,
        isSupportMagicLibrary: Boolean?,
    ) {
        val labelMap = linkedMapOf<String, String>()
        labelMap["code"] = if (isSupportMagicLibrary == true) "0" else "1"
        labelMap["msg_id"] = pushMessage?.resourceLibMessage?.messageInstanceId ?: ""
        labelMap["msg_src"] = pushMessage?.messageSource ?: ""
        AnalyticsDelegate.trackEvent(0, "880501153", labelMap)
    }

    override fun handlePushMessage(time: Long, content: String) {
        try {
            val pushMessage = MoshiUtils.fromJson(content, AppIndustryPushMessage::class.java)
            val magicLibraryServiceId = IntelligentServiceLocator.instance.magicLibraryClient
            val isSupportMagicLibrary = magicLibraryServiceId?.recordService?.config?.isMagicLibraryEnabled(
                AppContext.globalContext
            )
            // Tracked before validation, so messages that parse to null or fail isValid are still
            // recorded.
            trackPushEvent(pushMessage, isSupportMagicLibrary)
            if (pushMessage == null || !pushMessage.isValid()) {
                Logger.i(TAG, "pushMessage is invalid")
                return
            }
            // A null here, from a missing client, service or config, counts as unsupported.
            if (isSupportMagicLibrary != true) {
                Logger.i(TAG, "isSupportMagicLibrary is false")
                return
            }

            val resourceLibMessage = pushMessage.resourceLibMessage
            val messageContent = resourceLibMessage?.messageContent
            val configType = messageContent?.configType
            val messageSource = pushMessage.messageSource
            Logger.d(
                TAG,
                "isSupportMagicLibrary = $isSupportMagicLibrary, messageSource = $messageSource, configType = $configType"
            )
            // Both values must match exactly. Any other source or config type is dropped after the
            // debug log, with no further message.
            if (messageSource == "resourceLib" && configType == APP_INDUSTRY_MAP_CONFIG_TYPE) {
                // If any link in this chain is null, the safe call on dispatch below skips
                // dispatch without an error.
                val externalDataHandler =
                    IntelligentServiceLocator.instance.magicLibraryClient?.subscribeService?.dataProvider?.get()

                val appIndustryMapJsonType = Types.newParameterizedType(
                    MutableList::class.java,
                    AppIndustryBean::class.java
                )
                // Serialized as a JSON list of AppIndustryBean. A missing map still calls dispatch,
                // with an empty string.
                val pushData =
                    pushMessage.resourceLibMessage?.messageContent?.appIndustryMap?.toJson(appIndustryMapJsonType)
                        ?: ""
                externalDataHandler?.dispatch(
                    APP_INDUSTRY_PUSH_METHOD_KEY,
                    pushData
                )
            }
        } catch (ex: Exception) {
            // Parse, config and dispatch failures all end here. Only the exception message is
            // logged, and nothing is rethrown.
            Logger.e(TAG, "handlePushMessage has an exception: ${ex.message}")
        }
    }
}
