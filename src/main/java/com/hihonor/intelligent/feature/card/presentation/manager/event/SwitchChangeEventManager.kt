/*
 * Listens to the collapse-cards switch, account events, info-flow state events and
 * CardCollapseDispatcher. Most of these signals become a collapse job passed to
 * permanentManager.executeCollapseCardJob, tagged with the name of the trigger. Each job's
 * callback returns whatever initPermanents holds when the job runs. Account events only reset
 * CardHelperUtils.foldAttrValue to "no", the same flag that ColdStartEventManager's permanent load
 * checks. Listening starts only after registerObservers is called and, because of observeForever,
 * lasts until unregisterObservers.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseObserver
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.BaseCardUseCaseHolder
import unnamed.CardHelperUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.DependencyRegistry2
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.PermanentManagerHolder
import unnamed.SwitchFacade

class SwitchChangeEventManager private constructor() : BaseCardUseCaseHolder() {

    init {
        PermanentManagerHolder.manager.injectSwitchChangeEventManager(this)
    }

    /**
     * Holds the last collapse switch value seen, or "on" when SwitchFacade has none, and lets
     * repeated emissions of the same value be skipped.
     */
    private var switchState: String? = SwitchFacade.getSwitchState("collapseCardsSwitch") ?: "on"

    /**
     * These observers are lazy singletons, so registerObservers and unregisterObservers act on the
     * same instance each time.
     */
    private val switchStateObserver: Observer<Switches> by lazy {
        Observer { switches ->
            handleSwitchChange(switches)
        }
    }

    private val accountEventObserver: Observer<String> by lazy {
        Observer { action ->
            handleAccountEvent(action)
        }
    }
    private val infoFlowStateObserver: Observer<Int> by lazy {
        Observer { newStateType ->
            handleInfoFlowStateChange(newStateType)
        }
    }
    /**
     * Both callbacks ignore their boolean and differ only in the operation tag of the job.
     */
    private val cardCollapseObserver = object : CardCollapseObserver() {
        override fun onCollapseFloorStateChange(isOpen: Boolean) {
            Logger.d(simpleClassName, "Permanent collapseStateObserver isOpen = $isOpen ")
            executeCollapseCardJob("open_collapse_floor")
        }

        override fun onCollapseStateChange(isCollapse: Boolean) {
            Logger.d(simpleClassName, "Permanent collapseStateObserver isCollapse = $isCollapse")
            executeCollapseCardJob("collapse_state_change")
        }
    }

    private fun handleSwitchChange(switches: Switches?) {
        if (switches == null) return
        val currentCollapseCardsSwitch = switches.switchState("collapseCardsSwitch")
        // The match ignores case, so a stored "on" and an incoming "ON" start no job. A change to
        // null counts as a change and stores null.
        if (switchState.equals(currentCollapseCardsSwitch, ignoreCase = true)) {
            Logger.d(
                simpleClassName,
                "Permanent switches currentCollapseCardsSwitch $currentCollapseCardsSwitch beforeCollapseCardsSwitchStatus $switchState"
            )
        } else {
            switchState = currentCollapseCardsSwitch
            executeCollapseCardJob("collapse_cards_switch_change")
        }
    }

    @SuppressLint("LiveEventBusCore")
    private fun handleAccountEvent(action: String?) {
        Logger.d(simpleClassName, "accountEventObserver : $action")
        // Only these three actions reset the flag, which lets ColdStartEventManager's permanent
        // load keep its result; every other action is logged and ignored.
        when (action) {
            "ACCOUNT_USER_CHANGE",
            "ACCOUNT_LOGIN_OUT",
            "ACCOUNT_LOGIN_IN",
            -> {
                CardHelperUtils.foldAttrValue = "no"
            }

            else -> {
            }
        }
    }

    @SuppressLint("LiveEventBusCore")
    private fun handleInfoFlowStateChange(newStateType: Int?) {
        Logger.d(simpleClassName, "infoFlowStateObserver : $newStateType")
        // The state value is not inspected, so every emission, including null, submits a job.
        executeCollapseCardJob("info_flow_state_change")
    }

    /**
     * 执行常驻卡片折叠任务
     */
    private fun executeCollapseCardJob(operate: String) {
        // Each job gets a new callback that reads initPermanents().value only when executed, so it
        // may return null.
        val loadPermanentCardSetAndPostDataJob = LoadPermanentCardSetJobInfo(operate,
            object : IGetPermanentCardSetCallBack {
                override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>>? {
                    return DependencyRegistry2.permanentManager.initPermanents().value
                }
            })
        DependencyRegistry2.permanentManager.executeCollapseCardJob(loadPermanentCardSetAndPostDataJob)
    }

    fun registerObservers() {
        // Removing first means repeated calls leave a single registration of each observer instead
        // of duplicates.
        unregisterObservers()
        SwitchFacade.switchesLiveData.observeForever(switchStateObserver)
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever(accountEventObserver)
        LiveEventBus.get("news_state_type_change_event", Int::class.java)
            .observeForever(infoFlowStateObserver)
        CardCollapseDispatcher.registerObserver(cardCollapseObserver)
    }

    fun unregisterObservers() {
        SwitchFacade.switchesLiveData.removeObserver(switchStateObserver)
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(accountEventObserver)
        LiveEventBus.get("news_state_type_change_event", Int::class.java)
            .removeObserver(infoFlowStateObserver)
        CardCollapseDispatcher.removeObserver(cardCollapseObserver)
    }

    companion object {
        fun getInstance(): SwitchChangeEventManager {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        /**
         * Created on first access of SingletonHolder, which JVM class initialization makes happen
         * once.
         */
        val instance = SwitchChangeEventManager()
    }
}
