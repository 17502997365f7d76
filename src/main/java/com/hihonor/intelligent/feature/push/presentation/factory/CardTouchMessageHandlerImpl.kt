/*
 * Handles card-touch push messages: it reports funnel stages through the callback, drops messages
 * that fail a chain of checks, and, once the callback confirms the service id exists, runs
 * handleCardTouchPush on a background coroutine. handlePushMessage is the entry point;
 * checkPushValid reports the first failing condition through exposurePushFailFunnel, and
 * exposurePushFunnel reports progress. When the card exists, an observer is also registered that
 * cancels the service id's events and unregisters itself when the card is removed. The view and
 * in-flow hooks do nothing here.
 */
package com.hihonor.intelligent.feature.push.presentation.factory

import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.hihonor.intelligent.contract.card.IPermanentChangeObserver
import com.hihonor.intelligent.contract.push.CardTouchMessage
import com.hihonor.intelligent.contract.push.IConditionsCallback
import com.hihonor.intelligent.contract.push.PushMessage
import com.hihonor.intelligent.contract.push.factory.INotifyMessageHandle
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.CancelServiceIdAction
import unnamed.NotifyEventManager
import unnamed.PushDataSource
import unnamed.PushUseCase

class CardTouchMessageHandlerImpl : INotifyMessageHandle {
    private val pushUseCase by lazy { PushUseCase(PushDataSource()) }
    /**
     * Shared by every CancelServiceIdAction that this handler creates when a card is removed.
     */
    private val notifyEventManager = NotifyEventManager()
    override fun handlePushMessage(pushMessage: PushMessage, callback: IConditionsCallback?) {
        val cardTouchMessage = pushMessage.cardTouchMessage
        // Stage "0" is reported before validation, with a serviceId that may be null, so every
        // incoming message is counted, including ones rejected below.
        exposurePushFunnel("0", cardTouchMessage?.serviceId, callback)
        if (!checkPushValid(pushMessage.cardTouchMessage, callback)) {
            return
        }
        // checkPushValid only returns true when the message is non-null and its serviceId is
        // non-null and non-empty, so these two !! operators cannot throw.
        val validMessage = pushMessage.cardTouchMessage!!
        val serviceId = validMessage.serviceId!!
        exposurePushFunnel("1", serviceId, callback)
        // With a null callback, the ?. skips this lookup and handling ends here.
        callback?.isExistServiceId(serviceId, object : (Boolean, String) -> Unit {

            override fun invoke(isExist: Boolean, cardId: String) {
                LogUtils.i("PushCardTouchMessageHandlerImpl handlePushMessage serviceId $serviceId is exist $isExist")
                // When the service id does not exist, the message is only logged; no push runs and
                // no observer is registered.
                if (isExist) {
                    exposurePushFunnel("10", serviceId, callback)
                    // GlobalScope is not bound to any lifecycle, so the coroutine keeps running
                    // even if this handler's owner goes away. The observer below is registered
                    // right away, without waiting for it.
                    GlobalScope.launch(Dispatchers.Default) {
                        handleCardTouchPush(
                            this@CardTouchMessageHandlerImpl,
                            validMessage,
                            serviceId,
                            callback,
                            cardId
                        )
                    }
                    callback?.registerServiceIdObserver(
                        serviceId,
                        object : IPermanentChangeObserver {
                            override fun addOtherToFull() {
                            }

                            override fun removeFullToOther() {

                            }

                            override fun addNoneToOther() {

                            }

                            override fun removeOtherToNone() {
                            }

                            // removeCard is the only observer callback that acts. It cancels the
                            // service id's events through CancelServiceIdAction and then
                            // unregisters the observer for that id.
                            override fun removeCard() {
                                CancelServiceIdAction(
                                    AppContext.applicationContext,
                                    notifyEventManager,
                                    serviceId
                                ).toDoActionSafely("cancelServiceIdEvent")
                                callback?.unRegisterServiceIdObserver(serviceId)
                            }

                            override fun initCardNum(cardNum: Int) {

                            }

                        }
                    )
                }
            }
        })
    }

    /**
     * The INotifyMessageHandle view and in-flow hooks are no-ops here, so the broadcasts from
     * NotifyMessageFactory do not affect this handler.
     */
    override fun setRootView(view: View?, index: Int) {
    }

    override fun removeRootView() {
    }

    override fun inFlowEnterFullScreen(isFullScreen: Boolean) {
    }

    override fun inFlowLifeStateChanged(state: String?) {
    }

    /**
     * Checks run in a fixed order. The first failure reports one fail event with stage "0" and its
     * own error code, then returns false. A null message and a null or empty serviceId share the
     * code "NoServiceID". After that come disabled notifications, the launcher check, teenage
     * mode, jump support and foreground state.
     */
    private fun checkPushValid(
        cardTouchMessage: CardTouchMessage?,
        callback: IConditionsCallback?
    ): Boolean {
        if (cardTouchMessage == null) {
            LogUtils.i("PushCardTouchMessageHandlerImpl handlePushMessage cardTouchMessage is null")
            exposurePushFailFunnel(
                "0",
                null,
                "NoServiceID",
                callback
            )
            return false
        }
        val serviceId = cardTouchMessage.serviceId
        if (serviceId.isNullOrEmpty()) {
            LogUtils.i("PushCardTouchMessageHandlerImpl handlePushMessage serviceId is null")
            exposurePushFailFunnel(
                "0",
                serviceId,
                "NoServiceID",
                callback
            )
            return false
        }
        val isEnabled =
            NotificationManagerCompat.from(AppContext.context).areNotificationsEnabled()
        if (!isEnabled) {
            LogUtils.i("CardTouchMessageHandlerImpl dispatcher cardTouch notification enabled false")
            exposurePushFailFunnel(
                "0",
                serviceId,
                "DisableNotification",
                callback
            )
            return false
        }
        //判断桌面权限是否开启
        if (callback?.isLauncherCloseHiBoard() == true) {
            LogUtils.i("CardTouchMessageHandlerImpl dispatcher cardTouch is teenage mode")
            exposurePushFailFunnel(
                "0",
                serviceId,
                "ClosedHiboard",
                callback
            )
            return false
        }
        //判断是否是少年模式
        if (callback?.isTeenageMode() == true) {
            LogUtils.i("CardTouchMessageHandlerImpl dispatcher cardTouch is teenage mode")
            exposurePushFailFunnel(
                "0",
                serviceId,
                "TeenageMode",
                callback
            )
            return false
        }
        //判断桌面是否支持跳转
        if (callback?.isSupportJumpLauncher() != true) {
            LogUtils.i("CardTouchMessageHandlerImpl dispatcher cardTouch Launcher no support")
            exposurePushFailFunnel(
                "0",
                serviceId,
                "UnsupportJump",
                callback
            )
            return false
        }
        if (callback.isForegroundApplication()) {
            LogUtils.i("CardTouchMessageHandlerImpl dispatcher cardTouch is fore background")
            exposurePushFailFunnel(
                "0",
                serviceId,
                "IsForeground",
                callback
            )
            return false
        }
        return true
    }

    /**
     * Sends a progress event carrying the stage and serviceId. It does nothing when callback is
     * null.
     */
    private fun exposurePushFunnel(
        stage: String,
        serviceId: String?,
        callback: IConditionsCallback?,
    ) {
        callback?.onPushFunnelCallback("880501129", FunnelParams(stage, serviceId))
    }


    /**
     * Uses a different event id from exposurePushFunnel and adds the error code to the parameters.
     */
    private fun exposurePushFailFunnel(
        stage: String,
        serviceId: String?,
        errorCode: String?,
        callback: IConditionsCallback?
    ) {
        callback?.onPushFunnelCallback(
            "880501133",
            FailFunnelParams(stage, serviceId, errorCode)
        )
    }

}
