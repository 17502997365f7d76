/*
 * Receives card-set push messages and passes them to a CardSetPushMessageHandler on a coroutine,
 * after giving that handler a callback that answers its questions about app and device state.
 * Construction registers observers for slide-state changes and for clearing before exit, and
 * installs the callback. The callback reports the app as foreground only when the service
 * lifecycle is resumed and the last slide event was a slide-in. It also flags the pushed service
 * card as an anchor, tracks funnel events, and asks the account, launcher and policy helpers for
 * their state. Clearing before exit cancels the notification sources tagged "CardSetPush".
 */
package com.hihonor.intelligent.feature.card.presentation.push.cardset

import android.provider.Settings
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.core.base.dispatch.api.ClearBeforeExitObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ClearBeforeExitDispatcher
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random
import unnamed.AccountFacade
import unnamed.AnalyticsDelegate
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.CardSetNotifyEventManager
import unnamed.CardSetPushMessageHandler
import unnamed.ClosePolicy
import unnamed.DependencyRegistry2
import unnamed.DispatcherHolder
import unnamed.ObserverRegistry
import unnamed.PushCardUtils
import unnamed.SlideState

class DispatcherCardSetMessage : INotifyMessageHandle {

    private val sTAG = DispatcherCardSetMessage::class.java.simpleName

    /**
     * Written only by the slide observer and read by isSlideIn; it stays null until the first
     * slide event arrives, so isSlideIn is false until then.
     */
    private var slideState: SlideState? = null

    /**
     * The handler is created and registered with ObserverRegistry on first access, which the init
     * block triggers when it sets the conditions callback.
     */
    private val cardSetPushMessageHandlerImpl: CardSetPushMessageHandler by lazy {
        CardSetPushMessageHandler().also { ObserverRegistry.getInstance().register(it) }
    }

    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, positionOffset: Float, extra: String?) {
            slideState = state
        }
    }

    private val clearBeforeExitObserver = object : ClearBeforeExitObserver() {
        override fun onClearExit(callback: DispatchFinishedCallback?) {
            clearBeforeExitApp()
        }
    }

    init {
        ClearBeforeExitDispatcher.registerObserver(clearBeforeExitObserver)
        // The slide dispatcher is nullable; when it is null no observer is registered, slideState
        // stays null, and isForegroundApplication always returns false.
        DependencyRegistry2.serviceSlideStateDispatcher?.registerObserver(mSlideStateObserver)
        cardSetPushMessageHandlerImpl.setConditionsCallback(object : IConditionsCallback {
            override fun isForegroundApplication(): Boolean {
                // Both conditions must hold: a resumed lifecycle with the panel slid out still
                // counts as not foreground.
                val res = DependencyRegistry2.serviceLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isSlideIn()
                Logger.i(sTAG, "isForegroundApplication : $res")
                return res
            }

            override fun isLauncherCloseHiBoard(): Boolean {
                // True only when the secure setting holds exactly the string false; an unset value
                // reads as null and gives false.
                val res = Settings.Secure.getString(
                    AppContext.globalContext.contentResolver,
                    "piflow_news_state"
                ) == "false"
                Logger.i(sTAG, "isLauncherCloseHiBoard : $res")
                return res
            }

            override fun isSupportJumpLauncher() = AndroidUtil2.isLauncherSupportJump().also {
                Logger.i(sTAG, "isSupportJumpLauncher : $it")
            }

            override fun sortCardSetPushMessageResource(
                resource: Any?, serviceId: String?, function: ((Boolean, Any?) -> Unit)?
            ) {
                // find takes only the first card whose id matches serviceId, and only a Permanent
                // gets the anchor and permanent flags; the callback still receives true and the
                // full list when nothing matches.
                val serviceCards = PermanentEventManager.instance.queryPermanentCards(PushCardUtils.parsePushMessage(resource?.toJson()))
                serviceCards.find { it.cardId() == serviceId }?.let {
                    if (it is Permanent) {
                        it.isAnchorCard = 1
                        it.isPermanentCard = true
                    }
                }
                function?.invoke(true, serviceCards)
            }

            override fun isTeenageMode() = AccountFacade.instance.isTeenager().also {
                Logger.i(sTAG, "isTeenageMode : $it")
            }

            override fun onPushFunnelCallback(eventId: String, callAction: () -> LinkedHashMap<String, String>) {
                AnalyticsDelegate.trackEvent(
                    0,
                    eventId,
                    callAction()
                )
                // Apply the type filter after a random delay of START_NUM..END_NUM seconds
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    // nextInt excludes the upper bound, so the delay is 0 to 14 whole seconds; a
                    // draw of 7 waits 7 × 1000 = 7000 ms before the filter is set.
                    val random = Random.nextInt(START_NUM, END_NUM)
                    val milliSecond = random * S_TO_MS
                    delay(milliSecond)
                    AnalyticsDelegate.setTypeFilter(listOf(0), true)
                }
            }

            override fun querySignStatus() = ClosePolicy.instance.querySignStatus().also {
                Logger.i(sTAG, "querySignStatus : $it")
            }
        })
    }

    override fun handlePushMessage(time: Long, content: String) {
        // The push is processed on a new coroutine on the default dispatcher, so this method
        // returns before handling finishes; the time argument is not used.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            cardSetPushMessageHandlerImpl.pushDispatcherCardMessage(content)
        }
    }

    private fun clearBeforeExitApp() {
        // The callback only logs each cancelled notification id and resource id; passing false is
        // the third argument to cancelMessageSource.
        CardSetNotifyEventManager.instance.cancelMessageSource(
            AppContext.globalContext,
            "CardSetPush",
            false
        ) { notifyId, resourceId ->
            Logger.i(sTAG, "clearBeforeExitApp cancelAllResourceIdEvent notifyId $notifyId resourceId $resourceId")
        }
    }

    /**
     * Compares against the last recorded slide state, so intermediate states such as a slide in
     * progress count as not slid in.
     */
    fun isSlideIn(): Boolean = slideState == SlideState.STATE_SLIDE_IN

    companion object {
        private const val START_NUM = 0
        private const val END_NUM = 15
        private const val S_TO_MS = 1000L
    }
}
