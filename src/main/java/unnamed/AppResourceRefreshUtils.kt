/*
 * Resolves refresh intervals and keeps the persisted state of an app library in one MMKV store,
 * which every member opens with mmkvWithID("mmkv_magicLibrary", 2). The two intervals are each
 * worked out once, on first use, through a lazy delegate. The delegate tries a system property
 * given in seconds, then the MMKV cache, then a fixed default. shouldRefreshLauncher and
 * shouldRefreshYoyoAndBusiness compare the current wall-clock time with timestamps that callers
 * must record through the matching setters. The remaining members read and write folder order,
 * date strings, check flags and a database file name under fixed keys.
 */
package unnamed

import kotlin.Lazy
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.tencent.mmkv.MMKV

object AppResourceRefreshUtils {
    private val TAG: String = "AppResourceRefreshUtils"

    private var appRefreshEnabled: Boolean = true

    /**
     * Holds -1 until isFirstGetAppIconList first reads the stored value. setFirstGetAppIconList
     * then keeps this copy and the store in step.
     */
    private var firstAppIconListFlag: Int = -1

    private var remoteRefreshEnabled: Boolean = true

    /**
     * Kotlin's lazy runs the loader only once. Changes to the system property or the cache made
     * later in the process are not seen.
     */
    private val launcherRefreshTimeSupplier: Lazy<Long> = lazy { loadLauncherRefreshTime() }

    private val yoyoAndBusinessRefreshTimeSupplier: Lazy<Long> = lazy { loadYoyoAndBusinessRefreshTime() }

    // 优先读取系统属性（秒），无效时使用缓存值，仍无效时使用默认值
    private fun loadLauncherRefreshTime(): Long {
        // The value -1 means no valid value has been found yet. Any negative value at the end
        // falls through to the default.
        var refreshTime: Long = -1
        val result: Long
        // When isSSLSafe1() returns true, the property and the cache are both skipped and the
        // default is always returned.
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val propertyValue = FrameworkUtils.getSystemProperty("magicLibrary.remote.launcher.refreshTime", "")
                    ?.toLongOrNull() ?: -1L
                // The property is given in seconds and converted to milliseconds. For example,
                // "600" becomes 600000, while "0", "-5" or non-numeric text all become -1.
                refreshTime = if (propertyValue > 0) propertyValue * 1000 else -1L
            } catch (e: Throwable) {
                // A failure while reading the property is treated the same as an absent property.
                refreshTime = -1
            }
            Logger.d(TAG, "magicLibrary.remote.launcher.refreshTime systemPropertiesGet:" + refreshTime)
            if (refreshTime < 0) {
                // Falls back to the last valid property value written below. This is -1 if none
                // was ever stored.
                refreshTime = MMKV.mmkvWithID("mmkv_magicLibrary", 2)
                    .decodeLong("magicLibrary.remote.launcher.refreshTime", -1L)
                Logger.d(TAG, "magicLibrary.remote.launcher.refreshTime sp cache:" + refreshTime)
            } else {
                // Persists a valid property value so that it still applies after the property is
                // cleared.
                MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.remote.launcher.refreshTime", refreshTime)
            }
        }
        // A cached value of 0 is not negative, so it is returned as-is. shouldRefreshLauncher
        // treats 0 as refresh disabled.
        if (refreshTime < 0) {
            Logger.d(TAG, "magicLibrary.remote.launcher.refreshTime default:" + refreshTime)
            // The default is 1800000 ms, which is 30 minutes.
            result = 1800000
        } else {
            Logger.d(TAG, "magicLibrary.remote.launcher.refreshTime mock:" + refreshTime)
            result = refreshTime
        }
        return result
    }

    // 优先读取系统属性（秒），无效时使用缓存值，仍无效时使用默认值
    private fun loadYoyoAndBusinessRefreshTime(): Long {
        // Follows the same property, cache and default steps as the launcher loader, but with its
        // own keys and a 1000 ms default.
        var refreshTime: Long = -1
        val result: Long
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val propertyValue = FrameworkUtils.getSystemProperty("magicLibrary.yoyoAndBusiness.refreshTime", "")
                    ?.toLongOrNull() ?: -1L
                refreshTime = if (propertyValue > 0) propertyValue * 1000 else -1L
            } catch (e: Throwable) {
                refreshTime = -1
            }
            Logger.d(TAG, "magicLibrary.yoyoAndBusiness.refreshTime systemPropertiesGet:" + refreshTime)
            if (refreshTime < 0) {
                refreshTime = MMKV.mmkvWithID("mmkv_magicLibrary", 2)
                    .decodeLong("magicLibrary.yoyoAndBusiness.refreshTime", -1L)
                Logger.d(TAG, "magicLibrary.yoyoAndBusiness.refreshTime sp cache:" + refreshTime)
            } else {
                MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.yoyoAndBusiness.refreshTime", refreshTime)
            }
        }
        if (refreshTime < 0) {
            Logger.d(TAG, "magicLibrary.yoyoAndBusiness.refreshTime default:" + refreshTime)
            result = 1000
        } else {
            Logger.d(TAG, "magicLibrary.yoyoAndBusiness.refreshTime mock:" + refreshTime)
            result = refreshTime
        }
        return result
    }

    /**
     * The first call runs the loader and may read the system property and MMKV. Later calls return
     * the stored result.
     */
    fun getLauncherRefreshTime(): Long {
        return launcherRefreshTimeSupplier.value
    }

    fun getYoyoAndBusinessRefreshTime(): Long {
        return yoyoAndBusinessRefreshTimeSupplier.value
    }

    /**
     * Returns false when the interval is 0. Otherwise it returns true if no timestamp was stored
     * (the default 0), if the elapsed time has reached the interval, or if the elapsed time is
     * negative. For example, with an interval of 1800000, a last update at 1000000 and now at
     * 2900000, elapsed is 1900000, so the result is true. The timestamp must be wall-clock
     * milliseconds to match currentTimeMillis.
     */
    fun shouldRefreshLauncher(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val appChangeLastUpdate = getAppChangeLastUpdate()
        val elapsed = currentTimeMillis - appChangeLastUpdate
        Logger.i(TAG, "elapsedRealtime : " + currentTimeMillis + "\r\n lastRefreshTime : " + appChangeLastUpdate + "\r\n Refresh interval bool: " + (elapsed >= getLauncherRefreshTime()))
        Logger.d(TAG, "MAGIC_LIBRARY_REMOTE_LAUNCHER_REFRESH_TIME = " + getLauncherRefreshTime())
        return 0L != getLauncherRefreshTime() && (appChangeLastUpdate <= 0L || elapsed >= getLauncherRefreshTime() || elapsed < 0L)
    }

    /**
     * Uses the same rule as shouldRefreshLauncher. The stored default here is -1, which also
     * counts as never updated.
     */
    fun shouldRefreshYoyoAndBusiness(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val yoyoAndBusinessUpdateTime = getYoyoAndBusinessUpdateTime()
        val elapsed = currentTimeMillis - yoyoAndBusinessUpdateTime
        Logger.i(TAG, "elapsedRealtime : " + currentTimeMillis + "\r\n lastRefreshTime : " + yoyoAndBusinessUpdateTime + "\r\n Refresh interval bool: " + (elapsed >= getYoyoAndBusinessRefreshTime()))
        Logger.d(TAG, "MAGIC_LIBRARY_YOYO_AND_BUSINESS_REFRESH_TIME = " + getYoyoAndBusinessRefreshTime())
        return 0L != getYoyoAndBusinessRefreshTime() && (yoyoAndBusinessUpdateTime <= 0L || elapsed >= getYoyoAndBusinessRefreshTime() || elapsed < 0L)
    }

    fun getAppChangeLastUpdate(): Long {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeLong("magicLibrary.appChangeLastUpdate", 0L)
    }

    fun setAppChangeLastUpdate(time: Long) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.appChangeLastUpdate", time)
    }

    fun getYoyoAndBusinessUpdateTime(): Long {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeLong("magicLibrary.yoyoAndBusiness.updateTime", -1L)
    }

    fun setYoyoAndBusinessUpdateTime(time: Long) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.yoyoAndBusiness.updateTime", time)
    }

    /**
     * This key is separate from yoyoAndBusiness.updateTime, and shouldRefreshYoyoAndBusiness does
     * not read it.
     */
    fun getYoyoBusinessUpdateTime(): Long {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeLong("magicLibrary.yoyoBusiness.updateTime", -1L)
    }

    fun setYoyoBusinessUpdateTime(time: Long) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.yoyoBusiness.updateTime", time)
    }

    fun getFolderOrder(): List<String> {
        Logger.d(TAG, "getFolderOrderWithMMKV")
        val savedOrder = MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeString("magicLibrary.folderOrder", "")
        // Entries are stored with a trailing "|". For example, "3|7|" becomes ["3","7"]. Null or
        // blank text gives an empty list.
        return if (savedOrder == null || savedOrder.isBlank()) emptyList() else savedOrder.split("|").filter { it.isNotEmpty() }
    }

    /**
     * Adding does not check for duplicates, so adding 3 twice gives "3|3|". Removing drops every
     * matching entry after trimming. For example, "3|7|3|" minus 3 becomes "7|". If the decode
     * returns null, nothing is written.
     */
    fun updateFolderOrder(folderType: Int, isAdd: Boolean) {
        val newOrder: String
        Logger.i(TAG, "updateFolderOrderToMMKV folderType=" + folderType + " isAdd=" + isAdd)
        val savedOrder = MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeString("magicLibrary.folderOrder", "")
        if (savedOrder != null) {
            if (isAdd) {
                newOrder = savedOrder + folderType + "|"
            } else {
                newOrder = savedOrder.split("|").filter { it.isNotEmpty() && it.trim() != folderType.toString() }.joinToString("") { "$it|" }
            }
            MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.folderOrder", newOrder)
        }
    }

    /**
     * The string is stored unchanged, so it must use the "|"-separated form for getFolderOrder to
     * split it.
     */
    fun saveFolderOrder(folderOrder: String) {
        Logger.d(TAG, "saveFolderOrderToMMKV folderOrder=" + folderOrder)
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).removeValueForKey("magicLibrary.folderOrder")
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.folderOrder", folderOrder)
    }

    fun getFolderOrderUpdateDate(): String? {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeString("magicLibrary.folderOrder.updateDate", "")
    }

    fun saveFolderOrderUpdateDate() {
        val nowDate = DateFormatHelper.formatCurrentDate()
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.folderOrder.updateDate", nowDate)
    }

    fun getAppRecentUsedTimeUpdateDate(): String? {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeString("magicLibrary.appRecentUsedTime.updateDate", "")
    }

    /**
     * Returns true when no date is stored or the stored date differs from today, and it records
     * today in the same step. Further calls on the same date therefore return false.
     */
    fun isRecentUsedDateChanged(): Boolean {
        val nowDate = DateFormatHelper.formatCurrentDate()
        val lastRefreshDate = MMKV.mmkvWithID("mmkv_magicLibrary", 2)
            .decodeString("magicLibrary.appRecentUsedTime.updateDate", "")
        Logger.i(TAG, "nowDate : " + nowDate + " lastRefreshDate : " + lastRefreshDate)
        if (lastRefreshDate == null || lastRefreshDate.length == 0 || nowDate != lastRefreshDate) {
            MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.appRecentUsedTime.updateDate", nowDate)
            return true
        }
        return false
    }

    fun getFolderRequestBrainUpdateTime(): Long {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeLong("magicLibrary.folderRequestBrain.updateTime", -1L)
    }

    fun setFolderRequestBrainUpdateTime(time: Long) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.folderRequestBrain.updateTime", time)
    }

    /**
     * This flag and the two check flags below read as true until a value has been stored.
     */
    fun isHotAppsChecked(): Boolean {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeBool("SP_HOT_APPS_CHECKED", true)
    }

    fun setHotAppsChecked(checked: Boolean) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("SP_HOT_APPS_CHECKED", checked)
    }

    fun isMoreRecommendChecked(): Boolean {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeBool("SP_MORE_RECOMMEND_CHECKED", true)
    }

    fun setMoreRecommendChecked(checked: Boolean) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("SP_MORE_RECOMMEND_CHECKED", checked)
    }

    fun isSmartFolderSortChecked(): Boolean {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeBool("SP_SMART_FOLDER_SORT_CHECKED", true)
    }

    fun setSmartFolderSortChecked(checked: Boolean) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("SP_SMART_FOLDER_SORT_CHECKED", checked)
    }

    /**
     * Returns 1 when nothing is stored. After the first read the value comes from memory, so later
     * direct writes to the key are not seen.
     */
    fun isFirstGetAppIconList(): Int {
        if (firstAppIconListFlag == -1) {
            firstAppIconListFlag = MMKV.mmkvWithID("mmkv_magicLibrary", 2)
                .decodeInt("magicLibrary.isFirstGetAppIconList", 1)
        }
        return firstAppIconListFlag
    }

    fun setFirstGetAppIconList(flag: Int) {
        // Skips the write when the value is unchanged. If the memory copy is still -1 because
        // nothing has been read yet, any other flag is written.
        if (firstAppIconListFlag == flag) {
            return
        }
        firstAppIconListFlag = flag
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.isFirstGetAppIconList", flag)
    }

    fun getAssetDbFile(): String? {
        return MMKV.mmkvWithID("mmkv_magicLibrary", 2).decodeString("magicLibrary.assetDbFile", "")
    }

    fun setAssetDbFile(dbFile: String?) {
        MMKV.mmkvWithID("mmkv_magicLibrary", 2).encode("magicLibrary.assetDbFile", dbFile)
    }
}
