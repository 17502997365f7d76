/*
 * Routes each push message to a handler chosen by its messageSource, and passes view and in-flow
 * lifecycle calls to every handler in the map. Handlers live in one map keyed by source string.
 * Both keys are filled at construction, and registerHandler and unregisterHandler change entries
 * at runtime.
 */
package com.hihonor.intelligent.feature.push.presentation.factory

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.push.IConditionsCallback
import com.hihonor.intelligent.contract.push.PushMessage
import com.hihonor.intelligent.contract.push.factory.INotifyMessageHandle

/**
 * @Description: 消息推送处理工厂类
 */
class NotifyMessageFactory(private val lifecycleOwner: LifecycleOwner) :
    INotifyMessageHandle {
    private val pushMessageMap: HashMap<String, INotifyMessageHandle> =
        hashMapOf(
             "HWInfoFlow" to InnerMessageHandlerImpl(lifecycleOwner),
            "cardTouch" to CardTouchMessageHandlerImpl()
        )

    override fun handlePushMessage(pushMessage: PushMessage?, callback: IConditionsCallback?) {
        // A null message or null source returns at once. A source with no entry in the map is
        // dropped without any log.
        pushMessageMap[pushMessage?.messageSource ?: return]?.handlePushMessage(pushMessage, callback)
    }

    override fun inFlowEnterFullScreen(isFullScreen: Boolean) {
        val values = pushMessageMap.values
        for (handle in values) {
            handle.inFlowEnterFullScreen(isFullScreen)
        }
    }

    override fun inFlowLifeStateChanged(state: String?) {
        val values = pushMessageMap.values
        for (handle in values) {
            handle.inFlowLifeStateChanged(state)
        }
    }

    /**
     * Only the "HWInfoFlow" key can be added, and only when it is absent, so an existing handler
     * is kept. For example, after unregisterHandler("HWInfoFlow"), this builds a fresh
     * InnerMessageHandlerImpl with the same lifecycleOwner. Any other key is ignored.
     */
    fun registerHandler(pushMsgKey: String) {
        //动态注册HWInfoFlow
        if ("HWInfoFlow" == pushMsgKey) {
            if (!pushMessageMap.containsKey(pushMsgKey)) {
                pushMessageMap["HWInfoFlow"] = InnerMessageHandlerImpl(lifecycleOwner)
            }
        }
    }


    override fun removeRootView() {
        val values = pushMessageMap.values
        for (handle in values) {
            handle.removeRootView()
        }
    }

    override fun setRootView(view: View?, index: Int) {
        val values = pushMessageMap.values
        for (handle in values) {
            handle.setRootView(view, index)
        }
    }

    /**
     * Removes any key, including "cardTouch", which registerHandler cannot restore.
     */
    fun unregisterHandler(pushMsgKey: String) {
        if (pushMessageMap.containsKey(pushMsgKey)) {
            pushMessageMap.remove(pushMsgKey)
        }
    }
}
