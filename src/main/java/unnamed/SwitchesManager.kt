/*
 * Keeps the current switch set in a lifecycle-aware observable that is filled from local storage
 * on first read, falling back to defaults when that load fails, and publishes changes both to that
 * observable and across processes through an event bus. The update methods first make sure the
 * observable holds a value, then set or merge the changed entries, publish them, and finally
 * persist and optionally upload through the use case. The advertisement, notice and location
 * switches live in a multi-process MMKV store and are read on each call, and a restricted account
 * forces advertisement and notice off. init stores a Retrofit factory and subscribes to the bus,
 * so registered callbacks receive four derived states whenever switches are posted.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.intelligent.switches.domain.model.HosLoadState
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.intelligent.switches.presentation.callback.ISwitchStateCallback
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

object SwitchesManager {
    private val TAG = "SwitchesManager"
    /**
     * Factory handed to init; getRetrofit invokes it lazily and caches the built instance in
     * retrofit.
     */
    private var retrofitProvider: (() -> Retrofit)? = null
    private var retrofit: Retrofit? = null

    private val repositoryProvider: SwitchesUseCase by lazy { 
        SwitchesUseCase() 
    }

    /**
     * Reports CREATED as the observer active level, so observers count as active from CREATED
     * onward.
     */
    class InnerSwitchesLiveData : ExternalLiveData<Switches>() {
        override fun observerActiveLevel(): Lifecycle.State {
            return Lifecycle.State.CREATED
        }
    }

    /**
     * Built on first access: the empty liveData is returned at once while the load runs on
     * Dispatchers.Default. The value is assigned on Main because setting a LiveData value directly
     * requires the main thread. On error the defaults from repository.getSwitches() are used, and
     * callbacks are notified with whatever value is present once the load ends.
     */
    private val innerSwitchesLiveDataProvider: InnerSwitchesLiveData by lazy {
        val liveData = InnerSwitchesLiveData()

        CoroutineScope(Dispatchers.Default).launch {
            when (val result = repository.localSwitches()) {
                is SwitchesUseCase.Result.Success -> {  
                    withContext(Dispatchers.Main) {
                        Logger.i(TAG, "innerSwitchesLiveData localSwitches Success:${result.data}")
                        liveData.value = result.data
                    }
                }

                is SwitchesUseCase.Result.Error -> {   
                    withContext(Dispatchers.Main) {
                        Logger.i(TAG, "innerSwitchesLiveData localSwitches error, use default switches")
                        liveData.value = repository.getSwitches()
                    }
                }
            }
            SwitchesManager.notifyStateCallbacks(liveData.value)
        } 
        // Posts to the cross-process bus only when a value is present; a null value posts nothing.
        liveData.value?.let {
            LiveEventBus.get("permanent_switches_event", Switches::class.java).postAcrossProcess(it)
            Logger.i(TAG, "SwitchesManager postAcrossProcess")
        }

        liveData
    }

    /**
     * Backs isListenerActive; a null gate counts as inactive.
     */
    private var switchListener: Gate? = null
    private val repository: SwitchesUseCase
        get() = repositoryProvider

    private val innerSwitchesLiveData: InnerSwitchesLiveData
        get() = innerSwitchesLiveDataProvider  

    val switchesLiveData: LiveData<Switches>
        get() {
            return innerSwitchesLiveData
        }

    /**
     * A set, so registering the same callback twice still yields one notification per post.
     */
    private val stateCallbacks = mutableSetOf<ISwitchStateCallback>()

    fun isListenerActive(): Boolean {
        return switchListener?.isOpen ?: false
    }

    internal fun setSwitchListener(switchListener: Gate?) {
        this.switchListener = switchListener
    }

    fun addStateCallback(callback: ISwitchStateCallback) {
        stateCallbacks.add(callback)
    }

    /**
     * Read from MMKV in multi-process mode on every access, so values written by another process
     * are seen; a missing key reads as "on".
     */
    val advertisementSwitch: String?
        get() = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).getString("switch_status_advertisement", "on")

    val noticeSwitch: String?
        get() = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).getString("switch_status_notice", "on")

    val locationSwitch: String?
        get() = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).getString("switch_status_location", "on")

    fun saveAdvertisementSwitch(advertisementSwitch: String?) {
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).putString("switch_status_advertisement", advertisementSwitch)
    }

    fun saveNosBetterSwitch(nosBetterSwitch: String?) {
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).putString("nosBetterSwitch", nosBetterSwitch)
    }

    fun saveNoticeSwitch(noticeSwitch: String?) {
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).putString("switch_status_notice", noticeSwitch)
    }

    fun saveLocationSwitch(locationSwitch: String?) {
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).putString("switch_status_location", locationSwitch)
    }

     /**
      * Prefers the in-memory set and falls back to SwitchStatusCache when the set is empty or has
      * no state for the key; the first call also triggers the lazy load.
      */
     fun getSwitchValue(key: String): String? {
        return innerSwitchesLiveData.value?.switchState(key)  
            ?: SwitchStatusCache.cache[key]  
    }

    /**
     * Returns the upload result, which stays false when isSync is false.
     */
    suspend fun updateCurrentSwitch(
        context: Context,
        key: String,
        value: String,
        isOperate: Boolean,
        isSync: Boolean,
        isSyncHiboard: Boolean

    ): Boolean {
        return withContext(Dispatchers.Default) {  
            Logger.i(TAG, "updateCurrentSwitch")
            // Seeds defaults so the lookup below has a list to edit; the assignment happens on
            // Main.
            if (innerSwitchesLiveData.value == null) {
                withContext(Dispatchers.Main) {
                    innerSwitchesLiveData.value = repository.getSwitches()
                }
            }

            var result = false  

            val switches = innerSwitchesLiveData.value
            // For an existing key the value is overwritten and the operate record is set to "true"
            // only when isOperate, so a later non-user update never clears it. A new key is
            // appended with the record "true" or "false", but only if switchCache really is a
            // MutableList; otherwise the safe cast skips the add.
            var currentSwitch: SwitchEntity? = switches?.switchCache?.firstOrNull{ it.switchKey == key }
            Logger.i(TAG, "updateCurrentSwitch: currentSwitch = %s, isUserOperate = %s", currentSwitch, isOperate)
            if (currentSwitch != null) {
                switches?.setSwitchState(key, value)
                if (isOperate) {
                    switches?.setOperateRecord(key, "true")
                }
            } else {
                val newSwitch = SwitchEntity(key, value, isOperate.toString())
                (switches?.switchCache as? MutableList<SwitchEntity>)?.add(newSwitch)
            }
            // Runs before publishing so the forced-off advertisement and notice states are part of
            // what postSwitches sends.
            setButtonState(switches)
            postSwitches(switches)

            // Local persistence happens whatever isSync is; only the upload depends on it, and its
            // result is stored under the same preference key that updateAllSwitches writes.
            repository.updateCurrentSwitch(key,value,isOperate)

            if (isSync) {
                result = repository.uploadAllSwitch(switches)
                SPUtils.save(context, "update_switch_result", "result", result)
            }
            // Mirrors the two switches into SwitchSettingsHelper as 1 for "on" and 0 for "off";
            // any other value writes nothing.
            if (isSyncHiboard) {
                if (key == "hiboard_recommendationSwitch") {
                    if (value == "on") {
                        SwitchSettingsHelper.setSwitchValue(
                            context,
                            "hiboard.recommend.status",
                            1
                        )
                    } else if (value == "off") {
                        SwitchSettingsHelper.setSwitchValue(
                            context,
                            "hiboard.recommend.status",
                            0
                        )
                    }
                }
                if (key == "nosBetterSwitch") {
                    if (value == "on") {
                        SwitchSettingsHelper.setSwitchValue(
                            context,
                            "hiboard.improve.status",
                            1
                        )
                    } else if (value == "off") {
                        SwitchSettingsHelper.setSwitchValue(
                            context,
                            "hiboard.improve.status",
                            0
                        )
                    }
                }
            }
            result  
        }
    }   

    /**
     * Seeds defaults if needed, merges the incoming list into the current set, publishes the
     * merged set and then hands it to the use case with isSync.
     */
    suspend fun updateSwitches(switches: List<SwitchEntity>, isSync: Boolean) {
        withContext(Dispatchers.Default) {
            if (innerSwitchesLiveData.value == null) {
                withContext(Dispatchers.Main) {
                    innerSwitchesLiveData.value = repository.getSwitches()
                }
            }
            val explanation = mergeSwitches(switches)
            postSwitches(explanation)
            repository.updateSwitches(explanation, isSync)
        }
    }

    /**
     * Launched without waiting on a Main scope; it uploads the whole current set and saves the
     * returned result, overwriting any result stored by updateCurrentSwitch.
     */
    fun updateAllSwitches(context: Context) {
        Logger.i(TAG, "update ")
        CoroutineScope(Dispatchers.Main).launch {
            if (innerSwitchesLiveData.value == null) {
                innerSwitchesLiveData.value = repository.getSwitches()
            }
            val switches = innerSwitchesLiveData.value
            Logger.i(TAG, "update switches is null? ${switches == null}")
            val explanation =
                repository.updateSwitches(switches, true)
            SPUtils.save(
                context,
                "update_switch_result",
                "result",
                explanation
            )
        }
    }

    /**
     * 上报个性化推荐开关状态，上报成功后缓存该状态
     */
    suspend fun sendPersonalizedRecommendationState(context: Context, state: String?) {
        // Last successfully reported state, defaulting to "on", so a first call with "on" sends
        // nothing.
        val currentState = SPUtils.getString(
            context,
            "update_switch_result",
            "upload_recommend_switch_state",
            "on"
        )
        // Comparison is case-sensitive and skips the network call when nothing changed. Example:
        // stored "on", state "off" gives enable false; if the call returns 100, "off" is stored
        // and a repeated "off" returns here.
        if (currentState.equals(state, false)) {
            return
        }
        val enable = "on".equals(state, false)
        val sendSwitchState = repository.sendPersonalizedRecommendationState(enable)
        Logger.i(TAG, "sendPersonalizedRecommendationState resultCode is $sendSwitchState")
        // Only code 100 updates the stored state, so any other code leaves it and the next call
        // sends again.
        if (100 == sendSwitchState) {
            SPUtils.save(context, "update_switch_result", "upload_recommend_switch_state", state)
        }
    }

    /**
     * postValue lets this run from any thread; null still reaches the LiveData but never the bus,
     * and storage is written only when saveToDb is true.
     */
    suspend fun postSwitches(switches: Switches?, saveToDb: Boolean = false) {
        switches?.let { 
            LiveEventBus.get("permanent_switches_event", Switches::class.java).postAcrossProcess(it) 
            Logger.i(TAG, "SwitchesManager postAcrossProcess")
        }
        innerSwitchesLiveData.postValue(switches)

        if (saveToDb) {
            repository.saveSwitches(switches)
        }
    }

    fun isMineNewSwitchOn(): Boolean {
        val value = getSwitchValue("switch_state_mine_new")
        return value == "on"
    }

    fun isAdvertisementOn(): Boolean {
        val advertisementSwitch =
            this.advertisementSwitch == "on"
        // A restricted account overrides the stored value.
        return if (AccountFacade.isRestricted()) {
            false
        } else {
            advertisementSwitch
        }
    }

    /**
     * Edits the current Switches in place: a known key gets the new value, and its operate record
     * is replaced only when it isn't already "true", so a user-operation mark stays. Unknown keys
     * are appended. Example: existing A with record "true" and incoming A "off" with record false
     * gives value "off" and record "true". With no current set, the incoming list is wrapped in a
     * new Switches.
     */
    private fun mergeSwitches(switches: List<SwitchEntity>): Switches {
        val sw = switchesLiveData.value
        if (sw != null) {
            val switchEntities = sw.switchCache as? MutableList<SwitchEntity>
            switches.forEach { newSwitch ->
                val switchEntity = switchEntities?.firstOrNull {
                    it.switchKey == newSwitch.switchKey
                }
                switchEntity?.let {
                    sw.setSwitchState(newSwitch.switchKey, newSwitch.value)
                    if (it.operateRecord != "true") {
                        sw.setOperateRecord(newSwitch.switchKey, newSwitch.operateRecord.toString())
                    }
                } ?: switchEntities?.add(newSwitch)
            }
        }
        return sw ?: Switches(switches)
    }

    /**
     * A missing switch counts as on because only "off" disables it. Example: a phone with
     * hosLoadState 1, no time record and no error returns false whatever the switch holds.
     */
    fun isInfoFlowEnabled(hosLoadState: HosLoadState): Boolean {
        val infoFlowValue = getSwitchValue("info_flow_switch")
        val isInfoFlowSwitchOn = infoFlowValue != "off"
        
        val hasInitializedWarning = hosLoadState.isHosTimeRecord
        val hasStartedLoading = hosLoadState.hosLoadState != 0 && 
                                hosLoadState.hosLoadState != 1
        
        val hasContentOrAlert = hasInitializedWarning || hasStartedLoading || hosLoadState.isNotifyError
        
        return if (DeviceConfig.isPadOrTablet || hasContentOrAlert) {
            isInfoFlowSwitchOn
        } else {
            false
        }
    }

    fun isLocationOn(): Boolean {
        return locationSwitch == "on"
    }

    fun isNoticeOn(): Boolean {
        val value = noticeSwitch == "on"
        return if (AccountFacade.isRestricted()) {
            false
        } else {
            value
        }
    }

    /**
     * The factory is stored but not invoked here; a failure while registering the bus observer is
     * logged so init still returns.
     */
    fun init(retrofitBuilder: () -> Retrofit) {
        Logger.i(TAG, "SwitchesManager init")
        this.retrofitProvider = retrofitBuilder
        try {
            LiveEventBus.get("permanent_switches_event", Switches::class.java)
                .observeForever { switches ->
                    notifyStateCallbacks(switches)
                    Logger.i(TAG, "SwitchesManager setTrackerManagerSwitchStatus")
                 }
        } catch (t: Throwable) {
            Logger.e(TAG, "observe liveEventBus error = $t")
        }
    }

    /**
     * Each state is true unless the key is exactly "off", so missing keys count as on.
     */
    private fun notifyStateCallbacks(switches: Switches?) {
        if (switches == null) return
        
        stateCallbacks.forEach { callback ->
            callback.updatePersonalizeState(
                switches.switchState("hiboard_recommendationSwitch") != "off"
            )
            callback.updateUserExperienceState(
                switches.switchState("nosBetterSwitch") != "off"
            )
            callback.updateVideoAutoPlayState(
                switches.switchState("info_flow_video_switch") != "off"
            )
            callback.updateYOYOEntranceDisplaySwitchStatus(
                switches.switchState("newsAgentSwitch") != "off"
            )
        }
    }

    // 推荐开关关闭且广告、通知开关从未保存过时，将二者一并置为关闭
    private suspend fun setButtonState(state: Switches?) {
        val mmkv = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        val isAdContains = mmkv.containsKey("switch_status_advertisement")
        val isNoticeContains = mmkv.containsKey("switch_status_notice")
        // The recommendation state comes from the repository rather than from the state argument,
        // and only the in-memory set is changed.
        val finalValue = fetchRemoteSwitchValue("hiboard_recommendationSwitch")
        if (finalValue == "off") {
            if (!isAdContains && !isNoticeContains) {
                state?.setSwitchState("switch_status_advertisement", "off")
                state?.setSwitchState("switch_status_notice", "off")
            }
        }
    }

    suspend fun loadSwitchItem(key: String): SwitchStrategy? {
        return repository.getSwitch(key)  
    }

    suspend fun getSwitchList(): MutableList<SwitchStrategy> {
        return repository.getSwitchList().toMutableList()
    }

    /**
     * orEmpty turns a missing state into "" so callers can compare without null checks.
     */
    suspend fun fetchRemoteSwitchValue(key: String): String {
        return repository.getLocalSwitchState(key).orEmpty()
    }

    suspend fun fetchLocalSwitchValue(key: String): String {
        return repository.getLocalOperateRecord(key).orEmpty()
    }

    /**
     * Caches the first built instance; while no factory is set this returns null and later calls
     * try again.
     */
    fun getRetrofit(): Retrofit? = retrofit ?: retrofitProvider?.invoke().also { retrofit = it }

    suspend fun saveSwitchItem(switchItem: SwitchStrategy) {
        repository.saveSwitch(switchItem)
    }

    /**
     * Falls back in three steps: the in-memory set, then the repository's local state, then
     * SwitchStatusCache, treating blank as missing each time, so a "" from the repository still
     * reaches the cache.
     */
    suspend fun getSwitchState(key: String): String? {
        var value = innerSwitchesLiveData.value?.switchState(key)  
        if (value.isNullOrBlank()) {
            value = fetchRemoteSwitchValue(key)
        }
        if (value.isNullOrBlank()) {
            value = SwitchStatusCache.cache[key]
        }
        return value
    }

}
