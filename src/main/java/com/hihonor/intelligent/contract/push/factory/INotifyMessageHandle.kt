package com.hihonor.intelligent.contract.push.factory

import android.view.View
import com.hihonor.intelligent.contract.push.IConditionsCallback
import com.hihonor.intelligent.contract.push.PushMessage

/**
 * Implementations must handle null message, callback, state and view; position and isFullScreen
 * are never null.
 */
interface INotifyMessageHandle {
    /**
     * 处理推送消息
     */
    fun handlePushMessage(message: PushMessage?, callback: IConditionsCallback?)

    /**
     * 进出全屏
     * @param isFullScreen 是否全屏
     */
    fun inFlowEnterFullScreen(isFullScreen: Boolean)

    /**
     * 进出流生命周期
     * @param state 生命周期状态
     */
    fun inFlowLifeStateChanged(state: String?)

    /**
     * 进出流接口
     * @param view view
     * @param position 进出流位置
     */
    fun setRootView(view: View?, position: Int)

    /**
     * 退出流接口
     */
    fun removeRootView()
}
