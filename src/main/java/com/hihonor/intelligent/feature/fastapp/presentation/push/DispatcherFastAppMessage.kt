/*
 * Handles a fast-app push message. The raw content goes to PushMessageHandler2. When its callback
 * delivers a result, the small icon is preloaded through Glide and the result is passed to the
 * fast app manager. The same content is also parsed into a PushMessage, which is used only to
 * record whether dispatch succeeded.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.push

import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import unnamed.AppContext
import unnamed.FastAppDiModule
import unnamed.FastAppTrackHelper
import unnamed.PushMessageHandler2
import com.bumptech.glide.Glide

class DispatcherFastAppMessage : INotifyMessageHandle {
    private val sTAG = javaClass.simpleName

    private val fastAppMessageHandlerImpl: PushMessageHandler2 = PushMessageHandler2()

    /**
     * Resolved lazily on first use, so resources are read only when an icon is actually preloaded.
     */
    private val iconSize: Int by lazy {
        AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_40_dip)
    }

    companion object {
        private const val TAG = "DispatcherFastAppMessage"
    }

    override fun handlePushMessage(
        messageId: Long,
        content: String,
    ) {
        // A null parse result skips tracking but does not stop the dispatch.
        val pushMessage = MoshiUtils.fromJson(content, PushMessage::class.java)
        Logger.d(TAG, "handlePushMessage-> pushMessage:%s", pushMessage)
        val result =
            fastAppMessageHandlerImpl.dispatchFastAppMessage(messageId, content) { result ->
                if (result == null) {
                    Logger.i(sTAG, "pushDispatcherFastAppMessage error: pushFastApp is invalid")
                } else {
                    // 预热icon,提前进行缓存
                    Glide.with(AppContext.globalContext)
                        .load(result.fastApp?.picIconSmallUrl)
                        .preload(iconSize, iconSize)

                    // 推送结果回调
                    Logger.d(TAG, "handlePushMessage-> result:%s", result)

                    FastAppDiModule.fastAppManager.receivePushFastApp(result)
                }
            }
        // Tracks the boolean that dispatchFastAppMessage returns, whether or not the callback got
        // a result.
        recordPushDispatchResult(pushMessage, result)
    }

    private fun recordPushDispatchResult(
        pushMessage: PushMessage?,
        result: Boolean,
    ) {
        // true maps to "0" and false maps to "1".
        val resultStr = if (result) "0" else "1"
        pushMessage?.let {
            FastAppTrackHelper.getInstance().trackEventPushDispatchResult(resultStr, it)
        }
    }
}
