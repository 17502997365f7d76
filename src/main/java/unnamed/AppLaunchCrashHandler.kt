/*
 * Counts app crashes in shared preferences and notifies registered listeners with a rising crash
 * level when the count reaches exact multiples of a configurable threshold. handleCrash reads the
 * stored count, adds one, caps it at three thresholds and then picks a level; the two lower levels
 * also wipe the refresh records. clearCrashCount, once called, zeroes the count and the serious
 * flag after thirty seconds, so only crashes before that point add up. Register, unregister and
 * dispatch all share one HashSet of listeners.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object AppLaunchCrashHandler {

    private const val TAG = "AppLaunchCrashHandler"
    private const val CRASH_COUNT_FILE = "CRASH_COUNT_FILE"
    private const val CRASH_COUNT_KEY = "CRASH_COUNT_KEY"
    private const val IS_SERIOUS_CRASH = "IS_SERIOUS_CRASH"
    private const val REFRESH_RECORD = "REFRESH_RECORD"
    private const val DATA_REFRESH_RECORD = "DATA_REFRESH_RECORD"
    private const val FLOOR_REFRESH_RECORD = "FLOOR_REFRESH_RECORD"

    /**
     * HashSet equality collapses repeat registrations of the same listener into one entry.
     */
    private val listeners: MutableSet<ErrorListener> = HashSet()

    fun handleCrash(thread: Thread, event: Throwable) {
        // A missing key reads as 0, so the first crash stores 1.
        var crashCount = SPUtils.getLong(AppContext.getApplication(), CRASH_COUNT_FILE, CRASH_COUNT_KEY, 0L)

        crashCount += 1

        // If getSharedPreferences throws, editor stays null and every later write through it
        // becomes a no-op via the safe calls.
        var editor: SharedPreferences.Editor? = null
        // 触发IllegalStateException，导致数据无法正常写入 getSharedPreferences()
        try {
            editor = AppContext.getApplication()
                .getSharedPreferences(CRASH_COUNT_FILE, Context.MODE_PRIVATE).edit()
        } catch (e: IllegalStateException) {
            Logger.e("AppLaunchCrashHandler", "getSharedPreferences message=${e.message}")
        }
        // commit writes synchronously, so the new count is on disk before the level is chosen.
        editor?.putLong(CRASH_COUNT_KEY, crashCount)?.commit()

        // Falls back to 10 when the config value is missing or empty, or when toLong throws on
        // text that is not a number.
        val crashThreshold: Long = try {
            val threshold = AppConfigManager.getConfigValue("crash_count_threshold")
            if (!threshold.isNullOrEmpty()) {
                threshold.toLong()
            } else {
                Logger.d(TAG, "local crashThreshold is not exist")
                10L
            }
        } catch (e: Exception) {
            Logger.e(TAG, "crashThreshold convert error=$e")
            10L
        }

        // With threshold 10, maxCount is 30, and further crashes keep the count pinned at 30 until
        // it is cleared.
        val maxCount: Long = 3L * crashThreshold
        if (crashCount > maxCount) {
            crashCount = maxCount
        }

        Logger.d(
            TAG,
            "Crash: ThreadName=${thread.name} "
                    + "crashThreshold=$crashThreshold "
                    + "crashCount=${crashCount}"
        )

        // Only exact matches fire. With threshold 10, counts 10, 20 and 30 give NORMAL, SEVERE and
        // FATAL, and other counts do nothing. A threshold of 0 makes maxCount 0, so every crash is
        // capped to 0 and takes the fatal branch.
        when (crashCount) {
            maxCount -> {
                var isSeriousCrash = try {
                    SPUtils.getBoolean(AppContext.getApplication(), CRASH_COUNT_FILE, IS_SERIOUS_CRASH, false)
                } catch (e: Exception) {
                    Logger.e(TAG, "isSeriousCrash error=$e")
                    false
                }
                // The count stays at maxCount, so this flag limits FATAL to one dispatch until
                // clearCrashCount resets it.
                if (!isSeriousCrash) {
                    editor?.putBoolean(IS_SERIOUS_CRASH, true)?.commit()
                    dispatchCrashEvent(event, CrashLevel.CRASH_LEVEL_FATAL)
                }
            }

            2 * crashThreshold -> {
                resetLocalFlag()
                dispatchCrashEvent(event, CrashLevel.CRASH_LEVEL_SEVERE)
            }

            crashThreshold -> {
                resetLocalFlag()
                dispatchCrashEvent(event, CrashLevel.CRASH_LEVEL_NORMAL)
            }
        }
    }

    /**
     * Listeners run synchronously on the thread that called handleCrash.
     */
    private fun dispatchCrashEvent(event: Throwable, level: CrashLevel) {
        Logger.d(TAG, "dispatchCrashEvent: event=$event level=$level")
        listeners.forEach { it.onError(event, level) }
    }

    fun registerCrashRecoverListener(listener: ErrorListener) {
        Logger.d(TAG, "registerCrashRecoverListener:$listener")
        listeners.add(listener)
    }

    // 清除刷新记录
    private fun resetLocalFlag() {
        Logger.d(TAG, "resetLocalFlag")
        // Both refresh keys are removed in one commit, and an IllegalStateException is logged and
        // swallowed.
        try {
            val pref =
                AppContext.getApplication().getSharedPreferences(REFRESH_RECORD, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = pref.edit()
            editor.remove(DATA_REFRESH_RECORD)
            editor.remove(FLOOR_REFRESH_RECORD)
            editor.commit()
        } catch (e: IllegalStateException) {
            Logger.e(TAG, "getSharedPreferences message=${e.message}")
        }
    }

    fun unregisterCrashRecoverListener(listener: ErrorListener) {
        Logger.d(TAG, "unregisterCrashRecoverListener:$listener")
        listeners.remove(listener)
    }

    /**
     * 30秒没有闪退认为稳定，清空崩溃次数
     */
    fun clearCrashCount() {
        // Both keys are saved together, which zeroes the count and re-arms the one-time FATAL
        // dispatch.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            delay(30000)
            val params: HashMap<String, Any?> = HashMap()
            params[CRASH_COUNT_KEY] = 0L
            params[IS_SERIOUS_CRASH] = false
            SPUtils.saveDatas(AppContext.getApplication(), CRASH_COUNT_FILE, params)
            Logger.d(TAG, "Clear crashCount")
        }
    }
}
