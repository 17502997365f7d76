/*
 * Keeps an in-memory map from switch key to state ("on"/"off"), published through a LiveData and
 * kept in step with the copy stored by SwitchesUseCase and with a list fetched from
 * SwitchesRetrofitService. The map loads lazily on first access. Local edits change the shared map
 * in place, push the personalization and user-experience flags to the tracker, post the map, then
 * persist it. After a login callback with an account and network, checkSwitch fetches the remote
 * list, decides whether the info flow shows, merges the two info-flow keys into the map and saves
 * it. Shared preferences hold the last uploaded recommendation state, the last update result and
 * the info-flow second-page and slide-up flags.
 */
package com.hihonor.intelligent.feature.person.presentation

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.contract.person.ISwitches
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.person.domain.model.Switches
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalCenterActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.setBooleanFiled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import java.util.concurrent.ConcurrentHashMap
import unnamed.AccountFacade
import unnamed.AccountInfoManager
import unnamed.AccountStateManager
import unnamed.AgeRestrictionType
import unnamed.AppContext
import unnamed.SwitchesRetrofitService
import unnamed.SwitchesUseCase

class SwitchesManager : ISwitchesManager, DIAware {

    companion object {
        /**
         * Changes to this key are sent to the tracker as click events, and its state sets the
         * tracker's personalize-service status.
         */
        private const val PERSONALIZED_RECOMMENDATION_SETTINGS_TAG = "hiboard_recommendationSwitch"
    }

    /**
     * Resolved on first injected use: the application context must implement DIAwareEx, or the
     * cast throws.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }

    override val diTrigger = null

    /**
     * Posted only by checkSwitch, with whether the info flow should be shown.
     */
    private val showInfoFlowLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only handed out by isShowUpstairs; nothing in this class posts to it.
     */
    private val upstairsLiveData = MutableLiveData<Boolean>()

    private val switchesUseCase: SwitchesUseCase by instance()

    /**
     * Uploads only when the state differs, case-sensitively, from the last state uploaded
     * successfully. The stored state defaults to "on", so a first call with "on" sends nothing. It
     * is saved only on result code 100, so a failed upload is tried again on the next call.
     * Example: stored "on" and switchState "off" sends false, and a result of 100 stores "off".
     */
    override suspend fun sendPersonalizedRecommendationState(switchState: String) {
        val result = SPUtils.getString(
            AppContext.getContext(),
            "update_switch_result",
            "upload_recommend_switch_state",
            "on"
        )
        if (!result.equals(switchState, false)) {
            val resultCode = switchesUseCase.sendPersonalizedRecommendationState("on".equals(switchState, false))
            LogUtils.i("sendPersonalizedRecommendationState resultCode is $resultCode")
            if (100 == resultCode) {
                SPUtils.save(
                    AppContext.getContext(),
                    "update_switch_result",
                    "upload_recommend_switch_state",
                    switchState
                )
            }
        }
    }

    private val trackerManager: ITrackerManager by instance()

    private val switchesRetrofitService: SwitchesRetrofitService by instance()

    // 0: not read yet, 1: on, 2: off
    private var secondPageSwitchStatus: Int = 0

    /**
     * Reading this starts a background load. Until it posts, value is null, so update and
     * updateSwitchs find no map and change nothing, and update() returns early.
     */
    private val innerSwitchesLiveData: MutableLiveData<ISwitches> by lazy {
        MutableLiveData<ISwitches>().apply {
            GlobalScope.launch(Dispatchers.IO) {
                // without stored switches, every key has no state
                postValue(switchesUseCase.getSwitches()?.toSwitches() ?: Switches(ConcurrentHashMap<String, String>()))
            }
        }
    }

    /**
     * Keeps a second remote fetch from starting while one is running. The login callback sets it,
     * and checkSwitch clears it on a response or an exception.
     */
    private var isLoadingSwitch = false

    /**
     * Runs once per instance: if the account is a teenage one at construction, the event is
     * posted.
     */
    init {
        if (AccountStateManager.getAccountType(false) == AgeRestrictionType.Teenage) {
            LiveEventBus.get("account_type_event", String::class.java).post("account_type_teenage")
        }
    }

    /**
     * Resetting to 0 makes secondPageSwitch read the preference again instead of the cached
     * result.
     */
    override fun updateSecondPageSwitch() {
        secondPageSwitchStatus = 0
        secondPageSwitch()
    }

    /**
     * Runs on the main thread, so value is set directly when the map was never loaded. If nothing
     * is stored either, switches is null: the put is skipped, null is posted and passed on.
     * Persists with false as the second argument, where update and updateSwitchs pass true.
     */
    override fun updateOneLocalSwitch(switchKey: String, switchState: String) {
        GlobalScope.launch(Dispatchers.Main) {
            if (innerSwitchesLiveData.value == null) {
                innerSwitchesLiveData.value = switchesUseCase.getSwitches()?.toSwitches()
            }
            val switches = innerSwitchesLiveData.value as? Switches
            switches?.switchCache?.put(switchKey, switchState)
            updateSwitches(switches)
            if (switchKey == PERSONALIZED_RECOMMENDATION_SETTINGS_TAG) {
                clickPointEvent(switchState)
            }
            switchesUseCase.updateSwitches(switches?.toStoredSwitches(), false).apply {
                LogUtils.d("updateOneLocalSwitch result $this")
            }
        }
    }

    /**
     * switch_status is "1" for "on", "0" for "off", and empty for any other state.
     */
    private fun clickPointEvent(switchState: String) {
        val params = LinkedHashMap<String, String>()
        params["tp_id"] = "H20"
        params["tp_name"] = "settings"
        params["switch_type"] = "1"
        var switchStatus = ""
        when (switchState) {
            "on" -> {
                switchStatus = "1"
            }

            "off" -> {
                switchStatus = "0"
            }

            else -> {}
        }
        params["switch_status"] = switchStatus

        trackerManager.trackEvent(0, "880502100", params)
    }

    /**
     * Any state other than "off", including a key with no state, counts as enabled. A null
     * argument leaves the tracker untouched.
     */
    internal fun setTrackerManagerSwitchStatus(switches: ISwitches?) {
        if (switches == null) {
            return
        }
        trackerManager.updatePersonalizeServiceStatus(
            switches.switchState(PERSONALIZED_RECOMMENDATION_SETTINGS_TAG) != "off"
        )
        trackerManager.updateUserExperienceStatus(
            switches.switchState("nosBetterSwitch") != "off"
        )
    }

    /**
     * The first call triggers the lazy load of the map.
     */
    override fun switches(): LiveData<ISwitches> {
        return innerSwitchesLiveData
    }

    /**
     * Mutates the shared ConcurrentHashMap in place on the IO dispatcher, then posts it. The
     * persistence result is saved under "result" in preferences. With no loaded map, nothing is
     * put and null is passed to updateSwitches.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun update(switchKey: String, switchState: String): Boolean =
        withContext(Dispatchers.IO) {
            LogUtils.d("update switchKey")
            LogUtils.d("innerSwitchesLiveData old: ${innerSwitchesLiveData.value}")

            val switches = innerSwitchesLiveData.value as? Switches
            switches?.switchCache?.put(switchKey, switchState)

            updateSwitches(switches)

            LogUtils.d("innerSwitchesLiveData new: ${innerSwitchesLiveData.value}")

            switchesUseCase.updateSwitches(switches?.toStoredSwitches(), true).also {
                SPUtils.save(AppContext.getContext(), "update_switch_result", "result", it)
                LogUtils.d("personal update switched result $it")
            }
        }

    /**
     * Same path as update for many keys at once. Existing keys are overwritten, and the result is
     * not saved to preferences.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun updateSwitchs(switchItems: Map<String, String>): Boolean =
        withContext(Dispatchers.IO) {
            LogUtils.d("update switchKeys")

            val switches = innerSwitchesLiveData.value as? Switches
            switches?.switchCache?.putAll(switchItems)

            updateSwitches(switches)

            LogUtils.d("innerSwitchesLiveData new: ${innerSwitchesLiveData.value}")

            switchesUseCase.updateSwitches(switches?.toStoredSwitches(), true)
        }

    /**
     * Persists the current map unchanged in a fire-and-forget coroutine. Returns early if the map
     * has not loaded.
     */
    override fun update() {
        LogUtils.d("update")
        val switches = innerSwitchesLiveData.value
        LogUtils.d("switches : $switches")
        if (switches == null) {
            return
        }
        val tempSwitches = switches as? Switches
        GlobalScope.launch(Dispatchers.IO) {
            switchesUseCase.updateSwitches(tempSwitches?.toStoredSwitches(), true).also {
                SPUtils.save(AppContext.getContext(), "update_switch_result", "result", it)
                LogUtils.d("personal update switched result $it")
            }
        }
    }

    /**
     * The tracker is updated before the post, and postValue delivers to observers later on the
     * main thread.
     */
    override fun updateSwitches(switches: ISwitches?) {
        setTrackerManagerSwitchStatus(switches)
        innerSwitchesLiveData.postValue(switches)
    }

    override suspend fun getLocalSwitchState(switchKey: String): String? {
        return switchesUseCase.getLocalSwitchState(switchKey)
    }

    override fun isShowUpstairs(): MutableLiveData<Boolean> = upstairsLiveData

    override fun showInfoFlowLiveData(): MutableLiveData<Boolean> = showInfoFlowLiveData

    /**
     * True unless the key is stored as "off"; an unloaded map or a missing key gives true.
     */
    override fun infoFlowBiggest(): Boolean = switches().value?.switchState(
        "info_flow_biggest_switch"
    ) != "off"

    override fun infoFlowStatus(): Boolean = switches().value?.switchState(
        "info_flow_switch"
    ) != "off"

    /**
     * The info flow shows only when its switch is not "off" and the slide-up preference is not
     * "off".
     */
    override fun isShowInfoFlow(): Boolean {
        LogUtils.d(
            "infoFlowStatus->${infoFlowStatus()}   slideUpStatus->${slideUpStatus()}"
        )
        return infoFlowStatus() && slideUpStatus()
    }

    /**
     * The try blocks are nested so that failing to set the hidden transition field is only logged
     * and the activity still starts. A failure while building the options or starting the activity
     * is logged, and nothing starts.
     */
    override fun jumpToPersonalSetting(context: Context) {
        try {
            val intent = Intent(context, PersonalCenterActivity::class.java)
            intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            try {
                LogUtils.d("withAnimation")
                // enter and exit animation resource ids
                val options = ActivityOptions.makeCustomAnimation(
                    context,
                    34209800,
                    34209808
                )
                try {
                    setBooleanFiled(
                        options,
                        ActivityOptions::class.java,
                        "mOverrideTaskTransition",
                        true
                    )
                } catch (e: Throwable) {
                    LogUtils.e(e)
                }
                ContextCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Each call registers another callback. The callback fetches only when it reports a login, an
     * account is present, the network is available and no fetch is running.
     */
    override fun remoteSwitchService() {
        LogUtils.d("switchManager remoteSwitchService api")
        val switchCallBack: (isLogin: Boolean) -> Unit = {
            val canRequest = AccountInfoManager.getCurrentAccountInfo() != null && NetworkStateManager.isNetworkAvailable()
            if (it && canRequest && !isLoadingSwitch) {
                LogUtils.d("switchManager remoteSwitchService request")
                isLoadingSwitch = true
                checkSwitch()
            }
        }
        AccountFacade.registerLoginStateCallback(switchCallBack)
    }

    /**
     * A code other than "1" posts the locally computed visibility and skips the merge. Null data
     * shows the info flow. Otherwise a remote info_flow_switch of "0" hides it; any other value
     * defers to slideUpStatus.
     */
    private fun checkSwitch() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = switchesRetrofitService.getSwitchList()
                isLoadingSwitch = false
                if (response.code != "1") {
                    showInfoFlowLiveData.postValue(isShowInfoFlow())
                    LogUtils.i("switch request err->$response")
                    return@launch
                }
                val list = response.data
                if (list == null) {
                    showInfoFlowLiveData.postValue(true)
                } else {
                    val index =
                        list.indexOfFirst { it.switchKey == "info_flow_switch" }
                    LogUtils.d("switch in index->$index")
                    if (index != -1) {
                        val infoFlowStatus = list[index].switchValue != "0"
                        showInfoFlowLiveData.postValue(infoFlowStatus && slideUpStatus())
                    } else {
                        showInfoFlowLiveData.postValue(slideUpStatus())
                    }
                }
                // For the cache, only the value "1" becomes "on"; every other value, "0" included,
                // becomes "off".
                val switchStatusMap = HashMap<String, String>()
                list?.forEach {
                    if (it.switchKey == "info_flow_switch" || it.switchKey == "info_flow_biggest_switch") {
                        val value = if (it.switchValue == "1") {
                            "on"
                        } else {
                            "off"
                        }
                        switchStatusMap[it.switchKey] = value
                    }
                }
                // Without a remote info_flow_switch, both keys are forced "on", overwriting a
                // fetched biggest value. Example: a list holding only info_flow_biggest_switch =
                // "1" first maps it to "on", then sets both keys to "on".
                if (!switchStatusMap.containsKey("info_flow_switch")) {
                    LogUtils.i("checkSwitch : new Account,It does not contain information switches")
                    switchStatusMap["info_flow_switch"] = "on"
                    switchStatusMap["info_flow_biggest_switch"] =
                        "on"
                }
                // Falls back from the in-memory map to the stored one, then to an empty map, so
                // the merge always has a target.
                val switches = innerSwitchesLiveData.value as? Switches
                    ?: switchesUseCase.getSwitches()?.toSwitches()
                    ?: Switches(ConcurrentHashMap<String, String>())
                switches.switchCache?.putAll(switchStatusMap)
                innerSwitchesLiveData.postValue(switches)
                // The stored table gets the whole in-memory cache.
                switchesUseCase.saveSwitches(switches.toStoredSwitches())
            } catch (e: Exception) {
                // Clearing the guard lets the next login callback fetch again.
                isLoadingSwitch = false
                showInfoFlowLiveData.postValue(isShowInfoFlow())
                LogUtils.e("switch list exception->$e")
            }
        }
    }

    /**
     * The preference is read once, with "off" as the default. The result is cached as 1 or 2 until
     * updateSecondPageSwitch resets it.
     */
    override fun secondPageSwitch(): Boolean {
        if (secondPageSwitchStatus == 0) {
            val result = SPUtils.getString(
                AppContext.getContext(), "config", "infoFlow_second", "off"
            )
            val isOpen = result == "on"
            secondPageSwitchStatus = if (isOpen) 1 else 2
            return isOpen
        }
        return secondPageSwitchStatus == 1
    }

    /**
     * Read from preferences on every call, with "on" as the default; any value but "off" counts as
     * on.
     */
    override fun slideUpStatus(): Boolean {
        val state =
            SPUtils.getString(AppContext.getContext(), "config", "infoFlow_slide", "on")
        return state != "off"
    }

    override fun registerClient(floorManager: IFloorManager) {
        // Registers the floor client under the name "Person".
        floorManager.registerClient("Person", PersonFloorClient())
    }

    /** The stored switches (SwitchesUseCase's rows) as this manager's key-to-state cache. */
    private fun com.hihonor.intelligent.switches.domain.model.Switches.toSwitches(): Switches =
        Switches(ConcurrentHashMap(switchCache.orEmpty().associate { it.switchKey to it.value }))

    /** The cache as SwitchesUseCase stores and uploads it, each key keeping its stored operate record. */
    private suspend fun Switches.toStoredSwitches(): com.hihonor.intelligent.switches.domain.model.Switches =
        com.hihonor.intelligent.switches.domain.model.Switches(
            switchCache.orEmpty().map { (key, state) ->
                SwitchEntity(key, state, switchesUseCase.getLocalOperateRecord(key) ?: "false")
            }
        )
}
