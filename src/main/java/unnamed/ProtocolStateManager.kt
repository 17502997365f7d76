/*
 * Keeps the user's agreement state and related flags in a multi-process MMKV store named
 * privacy_status, and mirrors some of it into Settings.System. Getters cache a value in a field on
 * first read, and setters update the field and the store together. The caches therefore match the
 * store only while all writes go through this object. signOobePrivacy records the OOBE choice and
 * switches the policy and recommendation settings on or off. Demo devices, found from two system
 * properties, always count as accepted.
 */
package unnamed

import android.content.Context
import android.provider.Settings

import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

/**
 * ClassName             ProtocolStateManager
 * Description           协议状态管理工具类
 **/
object ProtocolStateManager {
    @JvmStatic
    val instance: ProtocolStateManager
        get() = this

    // 存储键
    private const val KEY_TIPS_VERSION = "mine_show_tips_version"
    private const val KEY_SORT_KEY_ONE = "1067"
    private const val KEY_SORT_KEY_TWO = "1068"
    private const val KEY_TERMS_DOT_NEEDED = "is_need_terms_dot"
    private const val KEY_SHOW_DIALOG_NEEDED = "is_need_show_dialog"
    private const val KEY_ACCEPTANCE = "isAgree"
    private const val KEY_AMS_CONFIRMED = "ams_agreement_confirm"
    private const val KEY_CAN_SIGN = "canSign"
    private const val KEY_FROM_OOBE = "isFromOobe"
    private const val KEY_SYSTEM_PROTOCOL = "tms_status"

    // 协议独立存储
    private var mmkv: MMKV? = null

    // 演示设备标识（延迟初始化）
    private val isDemoDevice by lazy {
        // The vendor match ignores case, but the country match is exact. An absent property is
        // treated as empty and so does not match. Being lazy, the result is worked out once per
        // process.
        val vendor = FrameworkWrapper.getSystemProperty("msc.sys.vendor") ?: ""
        val country = FrameworkWrapper.getSystemProperty("msc.sys.country") ?: ""
        vendor.equals("demo", ignoreCase = true) || country == "demo"
    }

    // 本地缓存变量
    private var tipsVersion: String? = null
    /**
     * While false, isProtocolAccepted rereads the store on each call. Once true, it stays true in
     * memory until signOobePrivacy(false) or clearPrivacyStatus.
     */
    private var agreed = false
    /**
     * In these nullable caches, null means not loaded yet, so the next getter call reads the
     * store.
     */
    private var sortKeyTwo: Long? = null
    private var showDialogNeeded: Boolean? = null
    private var termsDotNeeded: Boolean? = null
    private var sortKeyOne: Long? = null

    // OOBE 隐私协议
    fun signOobePrivacy(context: Context, status: Boolean) {
        // canSign is written as false whatever the status.
        getMmkv()?.encode(KEY_ACCEPTANCE, status)
        getMmkv()?.encode(KEY_CAN_SIGN, false)
        getMmkv()?.encode(KEY_FROM_OOBE, status)
        Logger.i("ProtocolStateManager", "OOBE signOOBEPrivacy status isAgree:$status")
        agreed = status
        saveAmsAgreementTag(status)
        // Accepting sets the policy to 1 and turns the two settings on only if they are unset, so
        // an existing value of 0 is kept.
        if (status) {
            setPolicyStatus(context, 1)
            ensureSystemSettingEnabled(context, "hiboard.recommend.status")
            ensureSystemSettingEnabled(context, "hiboard.improve.status")
        } else {
            // Refusing clears the tms_status flag and forces both settings to 0. Exceptions from
            // writing the settings are caught and dropped.
            getMmkv()?.encode(KEY_SYSTEM_PROTOCOL, false)
            setPolicyStatus(context, 0)
            try {
                Settings.System.putInt(context.contentResolver, "hiboard.recommend.status", 0)
                Settings.System.putInt(context.contentResolver, "hiboard.improve.status", 0)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    // 未设置时启用该系统设置项
    private fun ensureSystemSettingEnabled(context: Context, key: String) {
        try {
            // A null string means the key has never been written.
            if (Settings.System.getString(context.contentResolver, key) == null) {
                Settings.System.putInt(context.contentResolver, key, 1)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    // 设置政策协议状态
    fun setPolicyStatus(context: Context, value: Int) {
        try {
            Settings.System.putInt(context.contentResolver, "hiboard.policy.status", value)
        } catch (e: Exception) {
            e.message
        }
    }

    // 获取内部存储
    private fun getMmkv(): MMKV? {
        try {
            // The store is opened once and reused. If opening throws, null is returned, every
            // caller's ?. turns its read or write into a no-op, and the next call tries again.
            if (mmkv == null) {
                mmkv = MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE)
            }
            return mmkv
        } catch (e: Exception) {
            Logger.e("ProtocolStateManager", e)
            return null
        }
    }


    /**
     * When nothing is stored, getTipsVersion is null and null.equals(version) is false, so any
     * version counts as changed.
     */
    fun isVersionChanged(version: String): Boolean = !getTipsVersion().equals(version)


    fun getTipsVersion(): String? {
        // Stays null when the key is absent or the store is unavailable, so later calls read
        // again.
        if (tipsVersion == null) {
            tipsVersion = getMmkv()?.decodeString(KEY_TIPS_VERSION, null)
        }
        return tipsVersion
    }

    fun getSortKeyTwo(): Long? {
        if (sortKeyTwo == null) {
            // An absent key gives 10000000. With no store the cache stays null, and
            // getSortKeyTwoOrDefault returns the same 10000000.
            sortKeyTwo = getMmkv()?.decodeLong(KEY_SORT_KEY_TWO, 10000000L)
        }
        return sortKeyTwo
    }

    fun getSortKeyOne(): Long? {
        if (sortKeyOne == null) {
            sortKeyOne = getMmkv()?.decodeLong(KEY_SORT_KEY_ONE, 10000000L)
        }
        return sortKeyOne
    }

    fun getShowDialogNeeded(): Boolean? {
        if (showDialogNeeded == null) {
            // The ?: false caches false even when the store could not be opened, so that value is
            // not reread later.
            showDialogNeeded = getMmkv()?.decodeBool(KEY_SHOW_DIALOG_NEEDED, false) ?: false
        }
        return showDialogNeeded
    }

    fun getTermsDotNeeded(): Boolean? {
        if (termsDotNeeded == null) {
            termsDotNeeded = getMmkv()?.decodeBool(KEY_TERMS_DOT_NEEDED, false) ?: false
        }
        return termsDotNeeded
    }

    fun isProtocolAccepted(): Boolean {
        // 跳过演示设备
        if (isDemoDevice) {
            getMmkv()?.decodeBool(KEY_SYSTEM_PROTOCOL, true)
            Logger.i("ProtocolStateManager", "Current device is demonstration device, skip protocol page")
            return true
        }

        // Accepted if either the OOBE acceptance flag or tms_status is true. For example, refusing
        // in OOBE and later calling setTmsStatus(true) still returns true.
        if (!agreed) {
            agreed =
                getMmkv()?.decodeBool(KEY_ACCEPTANCE, false) == true ||
                        getMmkv()?.decodeBool(KEY_SYSTEM_PROTOCOL, false) == true
        }
        return agreed
    }

    fun saveAmsAgreementTag(status: Boolean) {
        Logger.i("ProtocolStateManager", "OOBE saveAmsAgreementTag status value:$status")
        getMmkv()?.encode(KEY_AMS_CONFIRMED, status)
    }

    // 设置状态
    fun setTipsVersion(version: String?) {
        // A null version is ignored, leaving both the cache and the store unchanged.
        if (version != null) {
            tipsVersion = version
            getMmkv()?.encode(KEY_TIPS_VERSION, version)
        }
    }

    fun setSortKeyTwo(value: Long?) {
        if (value != null) {
            sortKeyTwo = value
            getMmkv()?.encode(KEY_SORT_KEY_TWO, value)
        }
    }

    fun setShowDialogNeeded(value: Boolean?) {
        if (value != null) {
            showDialogNeeded = value
            getMmkv()?.encode(KEY_SHOW_DIALOG_NEEDED, value)
        }
    }

    /**
     * Updates the store and the policy setting but not the agreed cache, so a true result already
     * cached by isProtocolAccepted is kept.
     */
    fun setTmsStatus(context: Context, enabled: Boolean) {
        getMmkv()?.encode(KEY_SYSTEM_PROTOCOL, enabled)
        if (enabled) {
            setPolicyStatus(context, 1)
        } else {
            setPolicyStatus(context, 0)
        }
    }

    fun setTermsDotNeeded(needed: Boolean?) {
        if (needed != null) {
            termsDotNeeded = needed
            getMmkv()?.encode(KEY_TERMS_DOT_NEEDED, needed)
        }
    }

    fun setSortKeyOne(value: Long?) {
        if (value != null) {
            sortKeyOne = value
            getMmkv()?.encode(KEY_SORT_KEY_ONE, value)
        }
    }

    // 清除状态
    fun clearPrivacyStatus() {
        // Clears the whole privacy_status store and resets the in-memory caches.
        getMmkv()?.clearAll()
        // isDemoDevice is lazy and is not reset here.
        agreed = false
        tipsVersion = null
        sortKeyTwo = null
        showDialogNeeded = null
        termsDotNeeded = null
        sortKeyOne = null
    }


    /**
     * Unlike the flags above, the AMS flag is read from the store on each call and not cached.
     */
    fun isAmsAgreementConfirmed(): Boolean {
        return getMmkv()?.decodeBool(KEY_AMS_CONFIRMED, false) ?: false
    }

    fun isCanSign(): Boolean = getMmkv()?.decodeBool(KEY_CAN_SIGN, false) ?: false

    fun isTermsDotNeeded(): Boolean = getTermsDotNeeded() ?: false

    fun isShowDialogNeeded(): Boolean = getShowDialogNeeded() ?: false

    /**
     * The fallback equals the decode default, so the result is 10000000 whether the key is absent
     * or the store is missing.
     */
    fun getSortKeyTwoOrDefault(): Long = getSortKeyTwo() ?: 10000000L

    fun getSortKeyOneOrDefault(): Long = getSortKeyOne() ?: 10000000L

    // 设备状态判断
    fun isDemoDeviceMode(): Boolean = isDemoDevice

    fun isFromOobe(): Boolean = getMmkv()?.decodeBool(KEY_FROM_OOBE, false) ?: false

    fun setCanSign(value: Boolean) {
        getMmkv()?.encode(KEY_CAN_SIGN, value)
    }

    fun setFromOobe(value: Boolean) {
        getMmkv()?.encode(KEY_FROM_OOBE, value)
    }

    /**
     * These update wrappers take only non-null values and delegate to the matching setters.
     */
    fun updateShowDialogNeeded(value: Boolean) = setShowDialogNeeded(value)

    fun updateTipsVersion(version: String) {
        setTipsVersion(version)
    }

    fun updateSortKeyTwo(value: Long) = setSortKeyTwo(value)


    fun updateTermsDotNeeded(value: Boolean) = setTermsDotNeeded(value)

    fun updateSortKeyOne(value: Long) = setSortKeyOne(value)
}
