/*
 * Holds process-wide state for the phone page in one Kotlin object: a login flag, a resume flag
 * and two phone flags addressed by number. getInstance() and instance both return the same object
 * for callers that expect an accessor. Login and resume changes are logged with their old and new
 * values; reset() clears only the two phone flags.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 我的手机:通用状态管理类
 */
object StateHelper {
    @JvmStatic
    fun getInstance(): StateHelper = this

    @get:JvmName("instanceValue")
    val instance: StateHelper
        get() = this

    private const val TAG = "StateHelper"

    private var isResume = false
    private var isLogin = false
    private var phoneFlagOne = false
    private var phoneFlagTwo = false

    fun reset() {
        phoneFlagOne = false
        phoneFlagTwo = false
    }

    /**
     * Only types 1 and 2 map to stored flags; any other type reads as false.
     */
    fun getFlagByType(type: Int): Boolean {
        return when (type) {
            1 -> phoneFlagOne
            2 -> phoneFlagTwo
            else -> false
        }
    }

    /**
     * Writes for any type other than 1 or 2 are ignored.
     */
    fun setFlagByType(type: Int, b: Boolean) {
        when (type) {
            1 -> phoneFlagOne = b
            2 -> phoneFlagTwo = b
            else -> Unit
        }
    }


    fun setLogin(login: Boolean) {
        Logger.i(TAG, "MY_PHONE isLogin is set from $isLogin to $login")
        this.isLogin = login
    }

    fun setResume(bool: Boolean) {
        Logger.d(TAG, "MY_PHONE isResume is set from $isResume to $bool")
        this.isResume = bool
    }

    fun isLogin() = isLogin

    fun isResume() = isResume
}
