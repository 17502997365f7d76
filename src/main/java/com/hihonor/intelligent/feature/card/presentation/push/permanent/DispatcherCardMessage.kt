/*
 * Receives card push messages and passes them to a CardTouchMessageHandlerImpl that is created
 * lazily. That handler gets an IConditionsCallback it can ask about app state, launcher settings,
 * account mode, service registration and analytics. Construction sets up three things: a
 * clear-before-exit observer that cancels pending notification events for fixed message sources, a
 * slide-state observer whose last state feeds isSlideIn, and the handler's event bus registration.
 * The slide state is shared: the observer writes it and the foreground check reads it.
 * handlePushMessage only forwards content, so it relies on the wiring the init block does during
 * construction.
 */
package com.hihonor.intelligent.feature.card.presentation.push.permanent

import android.provider.Settings
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.core.base.dispatch.api.ClearBeforeExitObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ClearBeforeExitDispatcher
import com.hihonor.intelligent.feature.card.presentation.manager.event.AnimateEventManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountFacade
import unnamed.AnalyticsDelegate
import unnamed.AndroidUtil2
import unnamed.ClosePolicy
import unnamed.DependencyRegistry2
import unnamed.EventBusHolder2
import unnamed.NotifyEventManager
import unnamed.SlideState
import unnamed.TwoArgFunction
import unnamed.AppContext.globalContext
import kotlin.random.Random

/**
 * 分发卡片消息
 */
class DispatcherCardMessage : INotifyMessageHandle{
    private val sTAG = this::class.java.simpleName
    /**
     * Lazy creation registers the handler with the event managers on first access. The init
     * block triggers that access, so registration happens once per instance.
     */
    private val cardTouchMessageHandlerImpl by lazy {
        CardTouchMessageHandlerImpl().apply {
            EventBusHolder2.manager.register(this)
        }
    }
    /**
     * Keeps only the latest state from each slide event and ignores progress and transition.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, progress: Float, transition: String?) {
            slideState = state
        }
    }

    /**
     * Stays null until the first slide event arrives. It also stays null if
     * serviceSlideStateDispatcher is absent, because registration is skipped through the safe
     * call. In either case isSlideIn returns false.
     */
    private var slideState: SlideState? = null

    /**
     * On exit, cancels the pending events of the card message sources through clearBeforeExitApp.
     */
    private val clearBeforeExitObserver = object : ClearBeforeExitObserver() {
        override fun onClearExit(callback: DispatchFinishedCallback?) {
            clearBeforeExitApp()
        }
    }

    init {
        ClearBeforeExitDispatcher.registerObserver(clearBeforeExitObserver)

        // 监听收起手势动作
        DependencyRegistry2.serviceSlideStateDispatcher
            ?.registerObserver(mSlideStateObserver)
        // Reading cardTouchMessageHandlerImpl here triggers its lazy creation and event bus
        // registration. As a result, the handler already has its conditions callback before any
        // handlePushMessage call.
        cardTouchMessageHandlerImpl.setConditionsCallback(object : IConditionsCallback {
            override fun isForegroundApplication(): Boolean {
                // Both conditions must hold: the lifecycle owner is RESUMED and the panel is slid
                // in. For example, RESUMED with a null or other slide state gives false.
                val isForeground = DependencyRegistry2
                    .serviceLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isSlideIn()
                Logger.i(sTAG, "isForegroundApplication : $isForeground")
                return isForeground
            }

            override fun isSupportJumpLauncher(): Boolean {
                val support = AndroidUtil2.isLauncherSupportJump(
                )
                Logger.i(sTAG, "isSupportJumpLauncher : $support")
                return support
            }

            override fun isLauncherCloseHiBoard(): Boolean {
                // True only if the secure setting string is exactly "false". A missing setting
                // yields null and so false.
                val close = Settings.Secure.getString(
                    globalContext.contentResolver, "piflow_news_state",
                ) == "false"
                Logger.i(sTAG, "isLauncherCloseHiBoard : $close")
                return close
            }

            override fun isTeenageMode(): Boolean {
                val teen = AccountFacade.isTeenageMode()
                Logger.i(sTAG, "isTeenageMode : $teen")
                return teen
            }

            override fun isExistServiceId(
                serviceId: String,
                resultCallback: ((Boolean, String) -> Unit)?,
            ) {
                // The answer arrives through the callback, not a return value. The TwoArgFunction
                // wrapper forwards both values and drops them when resultCallback is null.
                AnimateEventManager.instance.isExistServiceIdPermanentCard(
                    serviceId,
                    object : TwoArgFunction<Boolean, String, Unit?> {
                        override fun invoke(p1: Boolean, p2: String): Unit? = resultCallback?.invoke(p1, p2)
                    }
                )
            }

            override fun querySignStatus(): Boolean {
                val isSign = ClosePolicy.isSigned()
                Logger.i(sTAG, "querySignStatus : $isSign")
                return isSign
            }

            override fun registerServiceIdObserver(
                action: String, serviceId: String, permanentChangeObserver: IPermanentObserverCallback,
            ) {
                DependencyRegistry2.permanentObserverManager
                    .registerPermanentChange(action, serviceId, permanentChangeObserver)
            }

            override fun unRegisterServiceIdObserver(action: String, serviceId: String) {
                DependencyRegistry2.permanentObserverManager
                    .unRegisterPermanentChange(action, serviceId)
            }

            override fun onPushFunnelCallback(eventId: String, callAction: () -> LinkedHashMap<String, String>) {
                // The map is built only when this callback runs, and it is tracked right away with
                // event type 0.
                val map = callAction()
                AnalyticsDelegate.trackEvent(0, eventId, map)
                // 随机延迟若干秒后再上报
                CoroutineScope(Dispatchers.Default).launch {
                    // nextInt excludes its upper bound, so the wait is 0 to 14 whole seconds. For
                    // example, a draw of 7 waits 7 * 1000 = 7000 ms before
                    // setTypeFilter(listOf(0), true) runs. Each call starts its own coroutine on
                    // Dispatchers.Default.
                    delay(Random.nextInt(START_NUM, END_NUM) * S_TO_MS)
                    AnalyticsDelegate.setTypeFilter(listOf(0), true)
                }
            }

        })

    }

    /**
     * 退出系统前，停止服务
     */
    private fun clearBeforeExitApp() {
        // Cancels the events of three message sources one at a time. The per-event callback only
        // logs the cancelled notifyId and resourceId.
        val names = listOf(
            "cardTouch",
            "honorboardCardServiceBigPic",
            "honorboardCardServiceRightSmallPic",
        )
        for (name in names) {
            NotifyEventManager.cancelMessageSourceEvents(globalContext, name, false) { notifyId: Int, resourceId: String ->
                Logger.i(sTAG, "clearBeforeExitApp cancelAllResourceIdEvent notifyId $notifyId resourceId $resourceId")
            }
        }
    }

    /**
     * Content is logged at debug level and passed unchanged to the handler that init created and
     * configured.
     */
    override fun handlePushMessage(pkgId: Long, content: String) {
        Logger.d(
            sTAG,
            "handlePushMessage-> content:%s",
            content,
        )
        cardTouchMessageHandlerImpl.pushDispatcherCardMessage(content)
    }

    companion object {
        /**
         * Bounds, in seconds, for the random delay in onPushFunnelCallback; END_NUM is exclusive.
         */
        private const val START_NUM = 0
        private const val END_NUM = 15
        private const val S_TO_MS = 1000L

    }

    /**
     * Also used by isForegroundApplication. Returns false before any slide event has been
     * received.
     */
    fun isSlideIn(): Boolean {
        return slideState == SlideState.STATE_SLIDE_IN
    }
}
