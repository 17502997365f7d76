/*
 * Holds the process-wide mine page state: whether its switch is on, whether the device and the
 * account app's metadata allow it, and which page comes first. Changes come in through
 * setMineSwitchOn and saveDefaultPage, which update stored values and then post new values to
 * LiveData on the main thread. The default page is kept twice: in an MMKV multi-process file and
 * in the in-memory pageName, which is read from that file once when the object is first
 * initialised and afterwards changes only through setDefaultPageName.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Mine Utils.
 *
 */
object MineUtils {
    @get:JvmName("instanceValue")
    val instance: MineUtils
        get() = this

    @JvmStatic
    fun getInstance(): MineUtils = this

    var storedValue: Int = 0

    private var lastUpdateTime = 0L

    private var mineSwitchOn = false

    /**
     * Computed once on first use, so later changes to the metadata or the override property are
     * not seen until the process restarts.
     */
    val mineEnabledFlag: AtomicBoolean by lazy { AtomicBoolean(isMineMetaEnabled) }

    private var showMineDefault = true

    /**
     * Fields initialise in order, so mineSwitchOn is still false here; the && short-circuits, the
     * start value is false and the lazy flag is not yet read.
     */
    val showMinePage: MutableLiveData<Boolean> = MutableLiveData(mineSwitchOn && isMineAvailable)

    private val mineLiveDataLazy = lazy { MutableLiveData(isMineLocked()) }

    val defaultMineLive = MutableLiveData(showMineDefault)

    private val mockMineValueLazy = lazy { getMockMineValue() }

    /**
     * The MMKV value is "mine_page" or "main_page", defaulting to "main_page", and becomes
     * "mine_page" or "service_page" here.
     */
    private var pageName: String = if (isMinePageDefault) "mine_page" else "service_page"

    val isMineSupportedMode: Boolean
        get() =
            DeviceConfig.getSystemUserType() == 3 ||
                DeviceConfig.getSystemUserType() == 5

    val isMineAvailable: Boolean
        get() {
            isMineSupportedMode
            // All three must hold: the lazily read metadata flag, the API level check and a
            // non-tablet device.
            return mineEnabledFlag.get() && DeviceConfig.isApiAtLeast38 && !DeviceConfig.isTablet()
        }

    fun getIsMineSwitchOn(): Boolean {
        return mineSwitchOn
    }

    @get:JvmName("defaultPageNameValue")
    @set:JvmName("setDefaultPageNameValue")
    var defaultPageName: String?
        get() = pageName
        set(value) = setDefaultPageName(value)

    fun getDefaultPageName(): String {
        return pageName
    }

    fun setDefaultPageName(pageName: String?) {
        // Null or an unchanged name is ignored, so callers can pass a value through without
        // checks.
        if (pageName == null || pageName == this.pageName) {
            return
        }
        this.pageName = pageName
    }

    fun setLastUpdateTime(time: Long) {
        lastUpdateTime = time
    }

    fun setMineSwitchOn(on: Boolean) {
        Logger.i("MineUtils mineSwitchOn change from $mineSwitchOn to $on")
        mineSwitchOn = on
        // Stores the switch first so the posted recomputation reads the new value.
        notifyMineSwitchChanged()
    }

    private val isMineMetaEnabled: Boolean
        get() = mockMineValueLazy.value >= 1

    // 非安全构建下可用系统属性覆盖，否则读取帐号应用的metadata
    private fun getMockMineValue(): Int {
        // Only builds where this check is false may override through the system property; -1 means
        // unset, and any read failure falls back to the metadata.
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val mockValue = FrameworkUtils.getSystemPropertyInt("mine.metadata.mockValue", -1)
                if (mockValue != -1) {
                    return mockValue
                }
            } catch (e: Exception) {
            }
        }
        // The application's context: ContextProvider's (the content card client's) is set only once
        // the mine page's card manager starts, after the mine switch has first been read.
        val metaData: Bundle? = try {
            AppContext.getGlobalContext().packageManager
                .getApplicationInfo("com.hihonor.id", PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            Logger.e("MetaDataUtils", "getAccountMetaData :" + e.message)
            null
        }
        // A missing app, missing metadata or missing key all give 0.
        val result = metaData?.getInt("support_show_mine", 0) ?: 0
        Logger.i("MetaDataUtils", "getAccountMetaData result ->$result, from metadata")
        return result
    }

    @get:JvmName("isMinePageDefaultValue")
    val isMinePageDefault: Boolean
        get() = MMKV.mmkvWithID("HIBOARD_MINE_FILE", MMKV.MULTI_PROCESS_MODE)
            .decodeString("default_page_name", "main_page") == "mine_page"

    /**
     * 保存默认页面配置，并在主线程更新对应的LiveData。
     */
    fun saveDefaultPage(showMineAsDefault: Boolean) {
        if (showMineAsDefault) {
            MMKV.mmkvWithID("HIBOARD_MINE_FILE", MMKV.MULTI_PROCESS_MODE)
                .encode("default_page_name", "mine_page")
        } else {
            MMKV.mmkvWithID("HIBOARD_MINE_FILE", MMKV.MULTI_PROCESS_MODE)
                .encode("default_page_name", "main_page")
        }
        // Only the MMKV file and the mine LiveData change here; pageName, which isMinePageFirst
        // reads, is not updated.
        MainThreadUtils.instance.runOnMain { getMineLiveData().value = showMineAsDefault }
    }

    fun getMineLiveData(): MutableLiveData<Boolean> {
        return mineLiveDataLazy.value
    }

    fun isMineLocked(): Boolean {
        return false
    }

    fun notifyMineSwitchChanged() {
        MainThreadUtils.instance.runOnMain {
            // Recomputed on the main thread because MutableLiveData.value may only be set there.
            showMinePage.value = mineSwitchOn && isMineAvailable
        }
    }

    /**
     * 订阅是否显示我的页面的变化。
     */
    fun observeShowMinePage(): LiveData<Boolean> {
        // Repeated equal values are dropped, so re-posting false after false does not notify
        // observers again.
        return showMinePage.distinctUntilChanged()
    }

    /** How many times the mine floor has been bound. */
    var mineCount: Int = 0

    /** Whether the calendar permission dialog is showing over the mine page. */
    var isPermissionDialogVisible: Boolean = false
        /**
         * Changed only through setPermissionDialogVisible.
         */
        private set

    @get:JvmName("isMineSwitchOnValue")
    @set:JvmName("setMineSwitchOnValue")
    var isMineSwitchOn: Boolean
        get() = mineSwitchOn
        set(value) = setMineSwitchOn(value)

    /** The mine page is there: its switch is on and the device supports it. */
    val isHonorMy: Boolean
        get() = mineSwitchOn && isMineAvailable

    /** The mine page is there and is the default page. */
    val isHiHonorMy: Boolean
        get() = isHonorMy && isMinePageFirst()

    @get:JvmName("mineLiveDataValue")
    val mineLiveData: MutableLiveData<Boolean>
        get() = getMineLiveData()

    fun isMineSwitchOn(): Boolean = mineSwitchOn

    fun getMineSwitchOn(): Boolean = mineSwitchOn

    fun isMinePageDefault(): Boolean = isMinePageDefault

    /**
     * Reads the in-memory page name, not the MMKV file.
     */
    fun isMinePageFirst(): Boolean = getDefaultPageName() == "mine_page"

    /** The page that the board shows now ("mine_page" or "service_page"); the pager keeps it. */
    fun getCurrentPageId(): String = getDefaultPageName()

    /** The permanent cards above the feed are hidden while the mine page comes first. */
    fun shouldHidePermanentCardView(): Boolean = isHonorMy && isMinePageFirst()

    fun getShowMinePageLiveData(): LiveData<Boolean> = showMinePage

    /**
     * Unlike getShowMinePageLiveData, this one drops repeated values.
     */
    fun getMinePageVisibleLiveData(): LiveData<Boolean> = observeShowMinePage()

    fun setPermissionDialogVisible(visible: Boolean) {
        isPermissionDialogVisible = visible
    }
}
