/*
 * A stateless object that passes every call to SwitchesManager, so all reads and writes act on
 * that object's state. Several members give the same result: getSwitch, getSwitchState and
 * getCachedSwitchValue all read getSwitchValue, isLoadStateReady matches isInfoFlowEnabled, and
 * isFirstLaunch matches isCurrentSwitchOn. Writes that take flags reach updateCurrentSwitch either
 * directly, from syncSwitches and updateSwitchValue, or through updateSwitchValue, from the three
 * save and push aliases. Suspend members must be called from a coroutine.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.intelligent.switches.domain.model.HosLoadState
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.intelligent.switches.presentation.callback.ISwitchStateCallback
import retrofit2.Retrofit

/** The switches facade under the name that InfoCardViewHelper gives it. */
typealias SwitchRepository = SwitchManager

/**
 * SwitchManager 开关管理入口，所有调用均委托给 SwitchesManager
 */
object SwitchManager {

    /**
     * Reads the local value for the path, while fetchSwitchLabel below reads the remote value for
     * a key.
     */
    suspend fun fetchSwitchValue(path: String): String = SwitchesManager.fetchLocalSwitchValue(path)

    /**
     * Passes the value, including null, to saveLocationSwitch. clearSwitch, setAccount and
     * restoreSwitch pass theirs to the other save methods in the same way.
     */
    fun resetSwitch(value: String?) = SwitchesManager.saveLocationSwitch(value)

    suspend fun getSwitches(): List<SwitchStrategy> = SwitchesManager.getSwitchList()

    suspend fun fetchSwitchLabel(key: String): String = SwitchesManager.fetchRemoteSwitchValue(key)

    fun getCachedSwitchValue(switchKey: String): String? = SwitchesManager.getSwitchValue(switchKey)

    fun registerStateCallback(callback: ISwitchStateCallback) = SwitchesManager.addStateCallback(callback)

    suspend fun getSwitchItem(path: String): SwitchStrategy? = SwitchesManager.loadSwitchItem(path)

    fun clearSwitch(value: String?) = SwitchesManager.saveNosBetterSwitch(value)

    fun initialize(context: Context) = SwitchesManager.updateAllSwitches(context)

    fun isLoadStateReady(loadState: HosLoadState): Boolean = SwitchesManager.isInfoFlowEnabled(loadState)

    fun setAccount(account: String?) = SwitchesManager.saveAdvertisementSwitch(account)

    fun restoreSwitch(value: String?) = SwitchesManager.saveNoticeSwitch(value)

    /**
     * The lambda is passed on without being called, so this line builds no Retrofit itself.
     */
    fun initRetrofit(retrofitBuilder: () -> Retrofit) = SwitchesManager.init(retrofitBuilder)

    /**
     * The property below would also compile to getSwitchesLiveData on the JVM. Both members carry
     * a JvmName so their signatures do not clash, and both return the same LiveData.
     */
    @JvmName("switchesLiveDataOf")
    fun getSwitchesLiveData(): LiveData<Switches> = SwitchesManager.switchesLiveData

    /**
     * Defaults here and in the other methods with defaults apply only to Kotlin callers, because
     * no JvmOverloads is declared.
     */
    suspend fun saveSwitches(switches: List<SwitchEntity>, commit: Boolean = true) = SwitchesManager.updateSwitches(switches, commit)

    /**
     * Because the method is internal, only code in the same module can hand a Gate to
     * setSwitchListener.
     */
    internal fun updateSecondPageSwitch(secondPageSwitch: Gate) = SwitchesManager.setSwitchListener(secondPageSwitch)

    suspend fun refreshSwitch(context: Context, account: String?) = SwitchesManager.sendPersonalizedRecommendationState(context, account)

    suspend fun saveSwitchItem(item: SwitchStrategy) = SwitchesManager.saveSwitchItem(item)

    /**
     * checkPermission, withBroadcast and isManualSync fill the same positions that
     * updateSwitchValue fills with isUserSetting, isReportEvent and isSyncHiboard.
     */
    suspend fun syncSwitches(
        context: Context,
        key: String,
        value: String,
        checkPermission: Boolean,
        withBroadcast: Boolean,
        isManualSync: Boolean = true
    ) = SwitchesManager.updateCurrentSwitch(context, key, value, checkPermission, withBroadcast, isManualSync)

    suspend fun fetchSwitchStatus(key: String): String? = SwitchesManager.getSwitchState(key)

    /**
     * Returns isAdvertisementOn. Likewise isSyncing returns isLocationOn, isLoaded returns
     * isNoticeOn, and isAutoSync returns isListenerActive.
     */
    fun isCacheValid(): Boolean = SwitchesManager.isAdvertisementOn()

    fun isSyncing(): Boolean = SwitchesManager.isLocationOn()

    fun isLoaded(): Boolean = SwitchesManager.isNoticeOn()

    fun isFirstLaunch(): Boolean = SwitchesManager.isMineNewSwitchOn()

    fun isAutoSync(): Boolean = SwitchesManager.isListenerActive()

    /**
     * The getter reads SwitchesManager again on each access and stores nothing here.
     */
    @get:JvmName("switchesLiveDataValue")
    val switchesLiveData: LiveData<Switches>
        get() = SwitchesManager.switchesLiveData

    fun getSwitch(key: String): String? = SwitchesManager.getSwitchValue(key)

    /** True when the switch's cached value is "on". */
    fun isSwitchOn(key: String): Boolean = SwitchesManager.getSwitchValue(key) == "on"

    fun getSwitchState(key: String): String? = SwitchesManager.getSwitchValue(key)

    fun isInfoFlowEnabled(hosLoadState: HosLoadState): Boolean = SwitchesManager.isInfoFlowEnabled(hosLoadState)

    fun isCurrentSwitchOn(): Boolean = SwitchesManager.isMineNewSwitchOn()

    /**
     * The callers' names for updateCurrentSwitch: each stores the value under the key and syncs
     * it as the flags say.
     */
    suspend fun updateSwitchValue(
        context: Context,
        key: String,
        value: String,
        isUserSetting: Boolean,
        isReportEvent: Boolean,
        isSyncHiboard: Boolean = true
    ) = SwitchesManager.updateCurrentSwitch(context, key, value, isUserSetting, isReportEvent, isSyncHiboard)

    /**
     * saveSwitchValue, saveSwitchState and pushSwitchState pass their arguments unchanged to
     * updateSwitchValue, so any change to it affects all three.
     */
    suspend fun saveSwitchValue(
        context: Context,
        key: String,
        value: String,
        isUserSetting: Boolean,
        isReportEvent: Boolean,
        isSyncHiboard: Boolean = true
    ) = updateSwitchValue(context, key, value, isUserSetting, isReportEvent, isSyncHiboard)

    suspend fun saveSwitchState(
        context: Context,
        key: String,
        value: String,
        isUserSetting: Boolean,
        isReportEvent: Boolean,
        isSyncHiboard: Boolean = true
    ) = updateSwitchValue(context, key, value, isUserSetting, isReportEvent, isSyncHiboard)

    suspend fun pushSwitchState(
        context: Context,
        key: String,
        value: String,
        isUserSetting: Boolean,
        isReportEvent: Boolean,
        isSyncHiboard: Boolean = true
    ) = updateSwitchValue(context, key, value, isUserSetting, isReportEvent, isSyncHiboard)
}
