/*
 * Handles push messages for the bottom booth slot. Each incoming push content goes to a
 * BottomBoothHandlerImpl, which decides what to do by querying the conditions callback installed
 * during construction. That callback answers from several sources: nullable Kodein-injected
 * managers, the switch and teenage-mode repositories, a secure system setting, and the slide state
 * captured by an observer. A foreground check passes only when the lifecycle is RESUMED and the
 * slide state is slide-in. Funnel events are tracked at once and uploaded after a random delay,
 * and clearBeforeExitApp cancels the bottom booth push notifications.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import android.provider.Settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.hihonor.intelligent.contract.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.contract.recommend.IRecommendPermanentManager
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.LogUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.InstanceOrNull
import org.kodein.type.generic

import unnamed.AppContextHolder
import recall.AppScope
import recall.DispatcherProvider
import com.hihonor.intelligent.contract.base.ISlideStateDispatcher
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import recall.LauncherCapability
import recall.NotificationCenter
import recall.SignStatusRepository
import unnamed.SlideState
import recall.SwitchesRepository
import recall.TeenageModeHelper
import unnamed.observeForeverSafely
import unnamed.removeObserverSafely

import java.util.concurrent.ConcurrentHashMap

import kotlin.random.Random

/**
 * 底部卡槽Push 消息推送分发
 */
class DispatcherBottomMessage : DIAware, INotifyMessageHandle {
    /**
     * Every injected property below resolves through this container. The init block reads
     * mSlideStateDispatcher, so the container is already needed during construction.
     */
    override val di: DI by lazy(DiLazyProvider)
    private val sTAG = DispatcherBottomMessage::class.java.simpleName
    /**
     * Each dependency is nullable, and a missing binding yields null. The ?. calls made on it
     * below then do nothing, and the nullable checks fall back to false.
     */
    private val lifecycleOwner by InstanceOrNull(
        generic<LifecycleOwner>(),
        null
    )

    private val trackerManager: ITrackerManager? by InstanceOrNull(
        generic<ITrackerManager>(),
        null
    )
    private val recommendPermanentManager: IRecommendPermanentManager? by InstanceOrNull(
        generic<IRecommendPermanentManager>(),
        null
    )
    private val permanentManager: IPermanentManager? by InstanceOrNull(
        generic<IPermanentManager>(),
        null
    )
    private val mSlideStateDispatcher: ISlideStateDispatcher? by InstanceOrNull(
        generic<ISlideStateDispatcher>(),
        null
    )
    private val bottomBoothHandlerImpl: BottomBoothHandlerImpl = BottomBoothHandlerImpl()

    /**
     * Only records the latest state; isSlideIn reads it later instead of reacting here.
     */
    private val mSlideStateObserver = Observer<SlideState> {
        slideState = it
    }

    /**
     * Stays null until the dispatcher emits, and isSlideIn treats null as not slid in.
     */
    private var slideState: SlideState? = null

    /**
     * Runs after the property initializers above, so the observer and the handler already exist
     * when they are registered.
     */
    init {
        mSlideStateDispatcher?.addSlideStateObserver(mSlideStateObserver)
        bottomBoothHandlerImpl.setConditionsCallback(object : IConditionsCallback {
            override fun isCloseRecommendSwitch(): Boolean {
                val mSwitches = SwitchesRepository.switchesLiveData().value
                // A missing switch object or key counts as "on", so the card is treated as open.
                // The comparison below ignores case, so "OFF" also returns true.
                val switchState = mSwitches?.switchState("recommendCardSwitch")
                    ?: "on"

                return switchState.equals("off", true)
            }

            override fun isTeenageMode(): Boolean {
                return TeenageModeHelper.isTeenageMode()
            }

            override fun isForegroundApplication(): Boolean {
                // Both conditions are required. For example, RESUMED with slideState still null
                // returns false.
                val isStateRight = lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED
                return isStateRight && isSlideIn()
            }

            // Keyed by serviceId so that a later stop request for the same id can find the
            // observer and remove it from the LiveData.
            private val switchStateObservers = ConcurrentHashMap<String, Observer<Switches>>()

            override fun observerRecommendSwitchState(
                isObserver: Boolean,
                serviceId: String,
                bi: ((isCloseCard: Boolean) -> Unit)?
            ) {
                LogUtils.d("IConditionsCallback observerRecommendSwitchState serviceId $serviceId isObserver $isObserver")
                if (isObserver) {
                    // Re-reads the current switch value and fires bi(true) only on exactly "off",
                    // matched case-sensitively. Unlike isCloseRecommendSwitch, a missing value
                    // here does nothing.
                    val observer = Observer<Switches> {
                        val mSwitches = SwitchesRepository.switchesLiveData().value
                        val switchState =
                            mSwitches?.switchState("recommendCardSwitch")
                        if (switchState == "off") {
                            bi?.invoke(true)
                        }
                    }
                    SwitchesRepository.switchesLiveData()
                        .observeForeverSafely(
                            observer
                        )
                    switchStateObservers[serviceId] = observer
                } else {
                    // A stop request for a serviceId that was never registered is a no-op.
                    if (switchStateObservers.containsKey(serviceId)) {
                        switchStateObservers[serviceId]?.let {
                            SwitchesRepository.switchesLiveData()
                                .removeObserverSafely(it)
                        }
                        switchStateObservers.remove(serviceId)
                    }
                }
            }

            override fun onPushFunnelCallback(
                eventId: String,
                callAction: () -> LinkedHashMap<String, String>
            ) {
                // callAction runs synchronously on the caller's thread, and the event is tracked
                // with type 0 immediately.
                val trackData = callAction()
                trackerManager?.trackEvent(
                    0,
                    eventId,
                    trackData
                )
                AppScope.launch(DispatcherProvider.io()) {
                    // nextInt(0, 15) returns 0 to 14, so the upload waits 0 to 14 seconds. For
                    // example, 7 becomes 7000 ms. The upload runs on the IO dispatcher in
                    // AppScope, so the caller does not wait for it.
                    val milliSecond = Random.nextInt(START_NUM, END_NUM) * S_TO_MS
                    delay(milliSecond)
                    trackerManager?.uploadEvents(
                        listOf(0),
                        true
                    )
                }
            }

            override fun isExistResourceByMessageInstanceId(
                messageInstanceId: String,
                npsFlag: Boolean?,
                npsUrl: String?,
                resourceList: Any?,
                onFinish: ((String?, String?, String?, Int?) -> Unit)?
            ) {
                // Forwards every argument unchanged. When no manager is bound, onFinish is never
                // invoked.
                recommendPermanentManager?.requestPushResourceByMessageInstanceId(
                    messageInstanceId,
                    npsFlag,
                    npsUrl,
                    resourceList,
                    onFinish
                )
            }

            override fun querySignStatus(): Boolean {
                return SignStatusRepository.querySignStatus()
            }

            override fun isLauncherCloseHiBoard(): Boolean {
                // Only the exact string "false" means the launcher has closed it. A missing
                // setting reads as null and counts as not closed.
                return Settings.Secure.getString(
                    AppContextHolder.getContext().contentResolver,
                    "piflow_news_state"
                ) == "false"
            }

            override fun isSupportJumpLauncher(): Boolean {
                return LauncherCapability.isSupportJumpLauncher()
            }

            override fun unRegisterServiceIdObserver(action: String, serviceId: String) {
                permanentManager?.unRegisterPermanentChange(action, serviceId)
            }

            override fun isExistServiceId(serviceId: String, pi: ((Boolean, String) -> Unit)?) {
                // When no manager is bound, pi is never called back.
                permanentManager?.isExistServiceIdPermanent(serviceId, pi)
            }

            override fun registerServiceIdObserver(
                action: String,
                serviceId: String,
                permanentChangeObserver: IPermanentChangeObserver
            ) {
                permanentManager?.registerPermanentChange(
                    action,
                    serviceId,
                    permanentChangeObserver
                )
            }

        })
    }

    companion object {
        //秒转毫秒
        private const val S_TO_MS = 1000L

        /**
         * Bounds for the random upload delay in seconds; END_NUM is exclusive.
         */
        private const val START_NUM = 0
        private const val END_NUM = 15
    }

    /**
     * 清除底部卡槽推送的消息通知
     */
    override fun clearBeforeExitApp() {
        LogUtils.i("$sTAG clearBeforeExitApp ")
        // Cancels the notifications under the "bottomBoothPush" type. The callback only logs each
        // notifyId and serviceId.
        NotificationCenter.cancelAllNotifications(
            AppContextHolder.getContext(), "bottomBoothPush"
        ) { notifyId, serviceId ->
            LogUtils.i("$sTAG clearBeforeExitApp cancelAllResourceIdEvent notifyId $notifyId serviceId $serviceId")
        }
    }

    override fun handlePushMessage(notifyId: Long, content: String) {
        // Parsing and all later decisions happen in the handler, which consults the callback
        // installed in init.
        bottomBoothHandlerImpl.parsePushContent(content)
    }

    /**
     * 是否处于滑入状态
     */
    fun isSlideIn(): Boolean {
        // Returns false until the slide state observer has received SlideState.STATE_SLIDE_IN.
        return slideState == SlideState.STATE_SLIDE_IN
    }
}
