/*
 * Receives push messages and hands their content to a CardTouchMessageHandlerImpl, which is set up
 * at construction with a callback that answers its questions about the environment. The callback
 * sends service-id observer registration and existence checks to the injected permanent manager.
 * It also reads sign, launcher and teenage-mode status and a secure setting, and passes funnel
 * events to the tracker. Slide state is cached from an observer registered in init, so foreground
 * checks reflect the latest state the dispatcher emitted.
 */
package com.hihonor.intelligent.feature.permanent.presentation.factory

import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContextHolder
import recall.ISlideStateDispatcher
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import recall.LauncherHelper
import recall.SignStatusManager
import unnamed.SlideState
import recall.TeenageModeHelper
import kotlin.random.Random

class DispatcherCardMessage : DIAware, INotifyMessageHandle {

    /**
     * Resolved lazily from the application object, which must implement DIAware or the cast throws
     * on first access.
     */
    override val di: DI by lazy { (AppContextHolder.getApplication() as DIAware).di }

    /**
     * Optional bindings resolve to null when absent, which makes foreground checks return false
     * and tracking calls no-ops.
     */
    private val lifecycleOwner: LifecycleOwner? by instanceOrNull()
    private val trackerManager: ITrackerManager? by instanceOrNull()
    private val permanentManager: IPermanentManager by instance()
    private val mSlideStateDispatcher: ISlideStateDispatcher? by instanceOrNull()
    /**
     * Stays null until the dispatcher first emits, so isSlideIn returns false until then.
     */
    private var slideState: SlideState? = null

    private val cardTouchMessageHandlerImpl = CardTouchMessageHandlerImpl()

    private val mSlideStateObserver = Observer<SlideState> {
        slideState = it
    }

    init {
        // With no dispatcher bound, nothing updates slideState and the host never counts as
        // foreground.
        mSlideStateDispatcher?.registerObserver(mSlideStateObserver)
        cardTouchMessageHandlerImpl.setConditionsCallback(object : IConditionsCallback {
            override fun unRegisterServiceIdObserver(action: String, serviceId: String) {
                permanentManager.unRegisterPermanentChange(action, serviceId)
            }

            override fun registerServiceIdObserver(
                action: String,
                serviceId: String,
                permanentChangeObserver: IPermanentChangeObserver
            ) {
                permanentManager.registerPermanentChange(
                    action,
                    serviceId,
                    permanentChangeObserver
                )
            }

            override fun querySignStatus(): Boolean {
                return SignStatusManager.isSigned()
            }

            override fun isSupportJumpLauncher(): Boolean {
                return LauncherHelper.isSupportJumpLauncher()
            }

            override fun isForegroundApplication(): Boolean {
                val isHostForegroundStatus =
                    lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED
                // Both conditions are needed: the host lifecycle must be RESUMED and the slide
                // state must be slide-in; a missing lifecycleOwner compares null with RESUMED and
                // yields false.
                return isHostForegroundStatus && isSlideIn()
            }

            override fun isExistServiceId(
                serviceId: String,
                existServiceId: (Boolean, String) -> Unit
            ) {
                permanentManager.isExistServiceIdPermanent(serviceId, existServiceId)
            }

            override fun isLauncherCloseHiBoard(): Boolean {
                // Only the exact value "false" counts as closed; an unset key gives null and so
                // returns false.
                return Settings.Secure.getString(
                    AppContextHolder.getContext().contentResolver,
                    "piflow_news_state"
                ) == "false"
            }

            override fun onPushFunnelCallback(eventId: String, callAction: () -> LinkedHashMap<String, String>) {
                val paramMap = callAction()
                // The event is recorded right away, but the upload of tracker type 0 is deferred
                // to the coroutine below.
                trackerManager?.trackEvent(0, eventId, paramMap)
                // Report after a random delay of START_NUM until END_NUM seconds
                GlobalScope.launch(Dispatchers.Default) {
                    // nextInt excludes its upper bound, so the delay is 0 to 14 whole seconds; a
                    // draw of 7 waits 7000 ms.
                    delay(Random.nextInt(START_NUM, END_NUM) * S_TO_MS)
                    trackerManager?.reportEvents(listOf(0), true)
                }
            }

            override fun isTeenageMode(): Boolean {
                return TeenageModeHelper.isTeenageMode()
            }
        })
    }

    override fun handlePushMessage(timestamp: Long, content: String) {
        // Only the content is parsed; the timestamp is not used.
        cardTouchMessageHandlerImpl.parseAndHandlePushMessage(content)
    }

    fun isSlideIn(): Boolean {
        return slideState == SlideState.STATE_SLIDE_IN
    }

    companion object {
        private const val START_NUM = 0
        private const val END_NUM = 15
        private const val S_TO_MS = 1000L
    }
}
