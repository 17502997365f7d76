/*
 * Caches flags and a timestamp kept in the "hiboard_local_sp" preferences file, loading each
 * lazily and writing it back when it changes. Each public property pairs with a private field
 * whose sentinel value (-1 for the ints, 0 for the time, true for the first-launch flag) means not
 * yet loaded, so the getter reads storage with a default only while the field holds that sentinel.
 * Reads go through the application context and writes through the global context. The plainly
 * named members near the end forward to these properties, except resetTagSdk, which lives in
 * memory only.
 */
package unnamed

import com.hihonor.servicecore.utils.SPUtils

object HiBoardLocalSp {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: HiBoardLocalSp
        get() = this


    /**
     * -1 means not loaded, so a stored value of -1 would be reread from preferences on every get.
     */
    private var cachedFlag: Int = -1
    var cachedFlag2: Int
        get() {
            if (cachedFlag == -1) {
                cachedFlag = SPUtils.getInt(
                    AppContext.getApplication(),
                    "hiboard_local_sp",
                    "isResetTagSdk",
                    1
                )
            }
            return cachedFlag
        }
        set(value) {
            // The comparison uses the cached field, which may still be -1 if the getter never ran;
            // setting 0 then writes, while setting -1 returns without writing.
            if (cachedFlag == value) {
                return
            }
            cachedFlag = value
            SPUtils.save(
                AppContext.getGlobalContext(),
                "hiboard_local_sp",
                "isResetTagSdk",
                cachedFlag
            )
        }
    private var firstLaunchFlag: Boolean = true
    var firstLaunchFlag2: Boolean
        get() {
            // true doubles as the not-loaded mark, so once the flag is false the getter stops
            // reading storage, but while it is true every get rereads it.
            if (firstLaunchFlag) {
                firstLaunchFlag = SPUtils.getBoolean(
                    AppContext.getApplication(),
                    "hiboard_local_sp",
                    "isFirstInLogin",
                    true
                )
            }
            return firstLaunchFlag
        }
        set(value) {
            // Only a false-to-false set is skipped; setting true writes every time, even when the
            // flag is already true.
            if (!firstLaunchFlag && !value) {
                return
            }
            firstLaunchFlag = value
            SPUtils.save(
                AppContext.getGlobalContext(),
                "hiboard_local_sp",
                "isFirstInLogin",
                firstLaunchFlag
            )
        }

    /**
     * Held in memory only: unlike the fields above, it is never read from or saved to preferences.
     */
    var resetTagSdk: Int = -1

    private var recentUseTime: Long = 0L
    var recentUseTime2: Long
        get() {
            if (recentUseTime == 0L) {
                recentUseTime = SPUtils.getLong(
                    AppContext.getApplication(),
                    "hiboard_local_sp",
                    "recentUseTime",
                    0L
                )
            }
            return recentUseTime
        }
        set(value) {
            if (recentUseTime == value) {
                return
            }
            recentUseTime = value
            SPUtils.save(
                AppContext.getGlobalContext(),
                "hiboard_local_sp",
                "recentUseTime",
                recentUseTime
            )
        }
    /**
     * Same pattern as cachedFlag2, under the key "isFirstGetFastAppList" with a default of 1.
     */
    private var isFirstGetFastAppList = -1
    var isFirstGetFastAppList2: Int
        get() {
            if (isFirstGetFastAppList == -1) {
                isFirstGetFastAppList = SPUtils.getInt(
                    AppContext.getApplication(),
                    "hiboard_local_sp",
                    "isFirstGetFastAppList",
                    1
                )
            }
            return isFirstGetFastAppList
        }
        set(value) {
            if (isFirstGetFastAppList == value) {
                return
            }
            isFirstGetFastAppList = value
            SPUtils.save(
                AppContext.getGlobalContext(),
                "hiboard_local_sp",
                "isFirstGetFastAppList",
                isFirstGetFastAppList
            )
        }
    private var isFirstGetCardList = -1
    var isFirstGetCardList2: Int
        get() {
            if (isFirstGetCardList == -1) {
                isFirstGetCardList = SPUtils.getInt(
                    AppContext.getApplication(),
                    "hiboard_local_sp",
                    "isFirstGetCardList",
                    1
                )
            }
            return isFirstGetCardList
        }
        set(value) {
            if (isFirstGetCardList == value) {
                return
            }
            isFirstGetCardList = value
            SPUtils.save(
                AppContext.getGlobalContext(),
                "hiboard_local_sp",
                "isFirstGetCardList",
                isFirstGetCardList
            )
        }

    private var isFirstLoginIn810: Int = -1
    var isFirstLoginIn810_2: Int
        get() {
            if (isFirstLoginIn810 == -1) {
                isFirstLoginIn810 = SPUtils.getInt(
                    AppContext.getApplication(),
                    "hiboard_local_sp",
                    "isFirstLoginIn810",
                    1
                )
            }
            return isFirstLoginIn810
        }
        set(value) {
            if (isFirstLoginIn810 == value) {
                return
            }
            isFirstLoginIn810 = value
            SPUtils.save(
                AppContext.getGlobalContext(),
                "hiboard_local_sp",
                "isFirstLoginIn810",
                isFirstLoginIn810
            )
        }

    // The names that the fast app and card managers use for the flags above.
    var firstGetFastAppList: Int
        get() = isFirstGetFastAppList2
        set(value) {
            isFirstGetFastAppList2 = value
        }

    var firstGetCardList: Int
        get() = isFirstGetCardList2
        set(value) {
            isFirstGetCardList2 = value
        }

    /**
     * The JVM name avoids a clash with the setter that the firstGetCardList property already
     * generates with the same signature.
     */
    @JvmName("setFirstGetCardListCall")
    fun setFirstGetCardList(value: Int) {
        isFirstGetCardList2 = value
    }

    var firstLoginIn810: Int
        get() = isFirstLoginIn810_2
        set(value) {
            isFirstLoginIn810_2 = value
        }

    fun getRecentUseTime(): Long = recentUseTime2

    fun setRecentUseTime(time: Long) {
        recentUseTime2 = time
    }

    /**
     * Renamed on the JVM because resetTagSdk's own setter already has the signature
     * setResetTagSdk(int).
     */
    @JvmName("setResetTagSdkCall")
    fun setResetTagSdk(value: Int) {
        resetTagSdk = value
    }
}
