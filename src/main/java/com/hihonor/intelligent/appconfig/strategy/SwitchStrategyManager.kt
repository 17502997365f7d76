/*
 * Keeps switch strategies from a preset config space in a local store and applies them to device
 * switches at set moments. Config visibility callbacks reach the listener, which updates the
 * info-flow switch, parses the preset configs into strategies, merges them with stored items and
 * then notifies registered callbacks on the main thread. register attaches a lifecycle observer
 * and applies strategies with timing "1". checkVersionUpdate applies strategies with timing "2"
 * once the stored version code is lower than the running one. Each strategy is applied either once
 * or on each config change, chosen by priority and frequency, and for priority "1" only if the
 * user has not set the switch.
 */
package com.hihonor.intelligent.appconfig.strategy

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.ConfigListJson
import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.intelligent.appconfig.data.network.model.SwitchStrategyJson
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.DeviceConfig
import unnamed.ResultCallback3
import unnamed.SwitchManager
import unnamed.SwitchStrategy
import unnamed.VisibilityListener
import unnamed.toSwitchStrategy

object SwitchStrategyManager {

    /**
     * Key for the last recorded version code in the shared multi-process store that
     * checkVersionUpdate reads.
     */
    private const val KEY_VERSION_CODE = "app_version_code"

    /**
     * A single instance, so register adds and unregisterLifecycleObserver removes the same object.
     */
    private val lifecycleObserver = SwitchStrategyLifecycleObserver()

    /**
     * Kept only so that the observer can be removed later; it is cleared on destroy.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Both callbacks first update the info-flow switch from the current load state. A change (the
     * user-rights load's result) then saves strategies and notifies on the main thread; the load's
     * end only notifies.
     */
    private val listener = object : VisibilityListener {
        override fun onVisibilityChanged(show: Boolean) {
            // Runs off the main thread in a new scope; the info-flow flag is set before the save
            // starts, and saveSwitchStrategyToDb posts notifySuccess itself.
            CoroutineScope(Dispatchers.Default).launch {
                DeviceConfig.setInfoFlowSwitch(
                    SwitchManager.isLoadStateReady(
                        loadState = AppConfigManager.getLoadState()
                    )
                )
                saveSwitchStrategyToDb(show)
            }
        }

        override fun onHidden() {
            CoroutineScope(Dispatchers.Default).launch {
                DeviceConfig.setInfoFlowSwitch(
                    SwitchManager.isLoadStateReady(
                        loadState = AppConfigManager.getLoadState()
                    )
                )
                // Callbacks run on the main thread, as they do in notifySuccess.
                withContext(Dispatchers.Main) {
                    notifyError()
                }
            }
        }
    }

    private var listeners = mutableListOf<ResultCallback3>()

    fun addListener(listener: ResultCallback3) {
        // indexOf compares with equals, so adding an equal callback twice leaves one entry.
        if (listeners.indexOf(listener) == -1) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ResultCallback3) {
        listeners.remove(listener)
    }

    private fun notifySuccess(show: Boolean) {
        listeners.forEach {
            it.onVisibilityChanged(show)
        }
    }

    private fun notifyError() {
        listeners.forEach {
            it.onComplete()
        }
    }

    /**
     * 开关项的策略存到DB
     * @param key 开关key
     */
    private suspend fun saveSwitchStrategyBySwitchKey(
        content: ConfigListJson,
        key: String,
        show: Boolean
    ) {
        // A null configMeta, or a parse that gives null, makes the method return below before the
        // store is touched.
        val meta = content.configMeta
        val jsonStr = if (meta != null) {
            MoshiUtils.fromJson(meta, SwitchStrategyJson::class.java)
        } else {
            null
        }
        // The key comes from the config's configType and replaces any key in the JSON, so stored
        // items match the preset config entries.
        jsonStr?.switchKey = key
        val strategy = jsonStr?.toSwitchStrategy() ?: return
        val dbStrategy = SwitchManager.getSwitchItem(key)
        // For an existing item only the four compared fields are copied, so hasConsumed is kept
        // unless frequency changed, and isConfigChange is set to 1 so that consumeEveryTime
        // applies the item again.
        if (dbStrategy != null) {
            if (isStrategyChanged(strategy, dbStrategy)) {
                // 如果存在開關項目，但是傳遞的頻率數存在差異，需要清空消費狀態。
                if (dbStrategy.frequency != strategy.frequency) {
                    dbStrategy.hasConsumed = 0
                }
                dbStrategy.switchValue = strategy.switchValue
                dbStrategy.timing = strategy.timing
                dbStrategy.frequency = strategy.frequency
                dbStrategy.priority = strategy.priority
                dbStrategy.isConfigChange = 1
                SwitchManager.saveSwitchItem(dbStrategy)
            }
        } else {
            // A new item starts unconsumed and flagged as changed, so both consumeOnce and
            // consumeEveryTime will apply it.
            strategy.hasConsumed = 0
            strategy.isConfigChange = 1
            SwitchManager.saveSwitchItem(strategy)
        }
        // On non-tablet devices, while the config is visible, the info-flow switch is applied at
        // once instead of waiting for the timing-based passes.
        if (key == "info_flow_switch" && show && !DeviceConfig.isPadOrTablet) {
            consumeInfoFlowSwitch()
        }
    }

    /**
     * Compares only priority, switchValue, timing and frequency; two items that differ only in
     * hasConsumed count as unchanged.
     */
    private fun isStrategyChanged(strategy: SwitchStrategy, dbStrategy: SwitchStrategy): Boolean {
        return strategy.priority != dbStrategy.priority ||
                strategy.switchValue != dbStrategy.switchValue ||
                strategy.timing != dbStrategy.timing ||
                strategy.frequency != dbStrategy.frequency
    }

    /**
     * 保存数据到Db
     */
    fun saveSwitchStrategyToDb(show: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            // A failed read or parse is logged and gives null, which skips the save loop but still
            // reaches notifySuccess.
            val presetRes: List<PresetSpaceInfoListJson>? = try {
                val presetJson = AppConfigManager.getConfigRepository().getString("presetSpaceInfos", null)
                if (presetJson != null) {
                    try {
                        MoshiUtils.moshiBuild.adapter<List<PresetSpaceInfoListJson>>(
                            PresetSpaceInfoListTypeToken().type
                        ).fromJson(presetJson)
                    } catch (e: Throwable) {
                        Logger.e("AppConfigManager", e)
                        null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                Logger.e("AppConfigManager", e)
                null
            }
            // Only the preset space with code SC_HIBOARD_SWITCH is used; each of its configs that
            // has a configType is saved in turn, since the call suspends.
            presetRes?.find { it.presetSpaceCode == "SC_HIBOARD_SWITCH" }?.configs?.forEach { content ->
                val key = content.configType
                if (key != null) {
                    saveSwitchStrategyBySwitchKey(content, key, show)
                }
            }
            // Also reached when nothing was parsed, so callbacks get a result for every visibility
            // change that gets this far.
            withContext(Dispatchers.Main) {
                notifySuccess(show)
            }
        }
    }

    fun register(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        // Lifecycle observers must be added on the main thread, so this is posted;
        // consumeSwitchStrategy starts without waiting for it.
        BackgroundExecutor.launchOnMain {
            lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
        }

        consumeSwitchStrategy()
    }

    fun getListener(): VisibilityListener {
        return listener
    }

    /**
     * Called from the observer's onDestroy; it removes the observer and drops the owner reference.
     */
    internal fun unregisterLifecycleObserver() {
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner = null
    }

    /**
     * 消费时机为1的开关策略
     */
    @SuppressLint("NewApi")
    private fun consumeSwitchStrategy() {
        CoroutineScope(Dispatchers.Default).launch {
            // Strategies with timing "1" are applied on each register; a null or empty list ends
            // the coroutine.
            val switches = SwitchManager.getSwitches()?.filter {
                it.timing == "1"
            }?.takeIf { it.isNotEmpty() } ?: return@launch
            for (switch in switches) {
                // false selects the timing "1" rules in consumeStrategy.
                consumeStrategy(switch.switchKey, false)
            }
        }
    }

    fun saveAppVersionCode() {
        // Same store ID and multi-process mode as checkVersionUpdate, so both read and write one
        // value across processes.
        val mmkv = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
        mmkv.putInt(KEY_VERSION_CODE, AppUtils.APP_VERSION_CODE)
    }

    fun checkVersionUpdate() {
        val mmkv = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
        val lastVersionCode = mmkv.getInt(KEY_VERSION_CODE, -1)
        // -1 means nothing is recorded yet, so a first run only stores the code. For example,
        // stored 10 and running 11 calls versionUpdate and then saves; stored 11 and running 11
        // does nothing.
        if (lastVersionCode == -1) {
            saveAppVersionCode()
        } else {
            if (lastVersionCode < AppUtils.APP_VERSION_CODE) {
                // versionUpdate only launches a coroutine, so the new code is saved before the
                // strategies are applied.
                versionUpdate()
                saveAppVersionCode()
            }
        }
    }

    /**
     * App version updated
     */
    @SuppressLint("NewApi")
    private fun versionUpdate() {
        CoroutineScope(Dispatchers.Default).launch {
            // Strategies with timing "2" are applied only after an upgrade; true selects the
            // timing "2" rules in consumeStrategy.
            val switches = SwitchManager.getSwitches()?.filter {
                it.timing == "2"
            }?.takeIf { it.isNotEmpty() } ?: return@launch
            for (switch in switches) {
                consumeStrategy(switch.switchKey, true)
            }
        }
    }

    /**
     * Captures the generic list type so that Moshi can build an adapter for
     * List<PresetSpaceInfoListJson>.
     */
    private class PresetSpaceInfoListTypeToken :
        TypeToken<List<PresetSpaceInfoListJson>>()

    /**
     * 消费开关策略，先从数据库里面获取开关项，
     * 1.优先级为高的，那么：
     *      a.频率为1，直接消费
     *      b.频率为2，直接消费
     * 2.优先级为低，先判断是否有用户操作touch，再根据优化级消费
     *      a.频率为1，如果没有用户操作，那么消费
     *      b.频率为2，如果没有用户操作，那么消费
     *
     * @param setOpenState true 表示是否是设置为open状态的操作 key
     */
    private suspend fun consumeStrategy(key: String, setOpenState: Boolean) {
        if (key == "info_flow_switch") {
            // Tablets skip the info-flow switch entirely.
            if (DeviceConfig.isPadOrTablet) {
                return
            }
        }
        val switch = SwitchManager.getSwitchItem(key) ?: return
        /**
         * This branch handles only timing "2", and any other mix returns unchanged. For example,
         * priority "1", timing "2", frequency "2" applies on each config change unless the user
         * has set the switch.
         */
        if (setOpenState) {
            if (switch.priority == "2"
                && switch.timing == "2"
                && switch.frequency == "1"
            ) {
                // 只消费一次
                consumeOnce(key, switch)
                return
            }
            if (switch.priority == "2"
                && switch.timing == "2"
                && switch.frequency == "2"
            ) {
                // 每次都要消费
                consumeEveryTime(key, switch)
                return
            }
            if (switch.priority == "1"
                && switch.timing == "2"
                && switch.frequency == "1"
            ) {
                // 只消费一次
                if (!isUserOperate(key)) {
                    consumeOnce(key, switch)
                }
                return
            }
            if (switch.priority == "1"
                && switch.timing == "2"
                && switch.frequency == "2"
            ) {
                // 每次都要消费
                if (!isUserOperate(key)) {
                    consumeEveryTime(key, switch)
                }
                return
            }
            return
        }
        /**
         * Without setOpenState only timing "1" items match. Priority "2" applies regardless of the
         * user, and priority "1" only while isUserOperate is false.
         */
        if (switch.priority == "2"
            && switch.timing == "1"
            && switch.frequency == "1"
        ) {
            consumeOnce(key, switch)
            return
        }
        if (switch.priority == "2"
            && switch.timing == "1"
            && switch.frequency == "2"
        ) {
            consumeEveryTime(key, switch)
            return
        }
        if (switch.priority == "1"
            && switch.timing == "1"
            && switch.frequency == "1"
        ) {
            if (!isUserOperate(key)) {
                consumeOnce(key, switch)
            }
            return
        }
        if (switch.priority == "1"
            && switch.timing == "1"
            && switch.frequency == "2"
        ) {
            if (!isUserOperate(key)) {
                consumeEveryTime(key, switch)
            }
            return
        }
    }

    private fun toSwitchState(switchValue: String?): String {
        // Only "0" maps to off; null or any other value, such as "1", maps to on.
        return if (switchValue == "0") "off" else "on"
    }

    private suspend fun consumeOnce(key: String, switch: SwitchStrategy) {
        // 如果之前没有消费，则消费
        if (switch.hasConsumed == null || switch.hasConsumed == 0) {
            val switchValue = toSwitchState(switchValue = switch.switchValue)
            // switch_state_mine is not synced here, and its item stays unconsumed.
            if (key == "switch_state_mine") {
                return
            }
            SwitchManager.syncSwitches(
                context = AppContext.globalContext,
                key = key,
                value = switchValue,
                checkPermission = false,
                withBroadcast = true
            )
            // Marking the item consumed and clearing the change flag before saving stops the next
            // pass from applying it again.
            switch.hasConsumed = 1
            switch.isConfigChange = 0
            SwitchManager.saveSwitchItem(switch)
        }
    }

    private suspend fun consumeEveryTime(key: String, switch: SwitchStrategy) {
        // Applies only after a save flagged isConfigChange as 1, so each distinct strategy update
        // is applied once, not on every call.
        if (switch.isConfigChange == 1) {
            val switchValue = toSwitchState(switchValue = switch.switchValue)
            if (key == "switch_state_mine") {
                return
            }
            SwitchManager.syncSwitches(
                context = AppContext.globalContext,
                key = key,
                value = switchValue,
                checkPermission = false,
                withBroadcast = true
            )
            switch.hasConsumed = 1
            switch.isConfigChange = 0
            SwitchManager.saveSwitchItem(switch)
        }
    }

    /**
     * 优先级为1的需要判断用户是否操作过 touch，有没有真正修改过key的值
     * true：修改过
     * false：未修改过
     */
    suspend fun isUserOperate(key: String): Boolean {
        val savedValue = SwitchManager.fetchSwitchValue(key)
        // Only the exact string "true" counts as set by the user; null or any other value counts
        // as not.
        return savedValue == "true"
    }

    private suspend fun consumeInfoFlowSwitch() {
        val key = "info_flow_switch"
        val switchItem = SwitchManager.getSwitchItem(key) ?: return
        // Timing is not checked here: this runs right after a fresh strategy is stored, and only
        // priority and frequency choose the rule.
        if (switchItem.priority == "2"
            && switchItem.frequency == "1"
        ) {
            consumeOnce(key, switchItem)
            return
        }
        if (switchItem.priority == "2"
            && switchItem.frequency == "2"
        ) {
            consumeEveryTime(key, switchItem)
            return
        }
        if (switchItem.priority == "1"
            && switchItem.frequency == "1"
        ) {
            if (!isUserOperate(key)) {
                consumeOnce(key, switchItem)
            }
            return
        }
        if (switchItem.priority == "1"
            && switchItem.frequency == "2"
        ) {
            if (!isUserOperate(key)) {
                consumeEveryTime(key, switchItem)
            }
            return
        }
    }
}
