/*
 * Runs caller code with any Exception caught, logged and turned into a null result, so a null
 * return can mean either failure or a real null. The get and set helpers choose between the two
 * IGetFAction paths: onGetHwF when DeviceUtils.isLowMagicVersion() is true, otherwise onGetHonorF.
 * Throwables that are not Exceptions, such as OutOfMemoryError, still propagate.
 */
package com.hihonor.servicecore.utils.safely

import android.annotation.SuppressLint
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

object SafelyUtil {
    private const val TAG = "SafelyUtil"

    /**
     * 过滤异常，不必抛出.
     *
     * @param action 执行动作块
     */
    private fun <T> toDoActionSafely(action: () -> T?): T? {
        return try {
            action.invoke()
        } catch (e: Exception) {
            Logger.i(TAG, "toDoActionSafely->%s->e:%s", e.message)
            Logger.e(TAG, e)
            null
        }
    }

    private fun toDoActionSafely(action: () -> Unit?): Unit? {
        return try {
            action.invoke()
        } catch (e: Exception) {
            Logger.i(TAG, "toDoActionSafely->%s->e:%s", e.message)
            Logger.e(TAG, e)
            null
        }
    }

    /**
     * The tag goes only into the log line, so failures from different callers can be told apart.
     */
    private fun <T> toDoActionSafely(tag: String, action: () -> T?): T? {
        return try {
            action.invoke()
        } catch (e: Exception) {
            Logger.i(TAG, "toDoActionSafely->%s->e:%s", tag, e.message)
            Logger.e(TAG, e)
            null
        }
    }

    fun <U> doActionSafely(tag: String, action: () -> U?): U? {
        return toDoActionSafely(tag, action)
    }

    @SuppressLint("UnusedPrivateMember")
    fun <T> getFActionSafely(tag: String, getFAction: IGetFAction<T>, o: T?): T? {
        fun invoke(): T? {
            return if (DeviceUtils.isLowMagicVersion()) {
                getFAction.onGetHwF()
            } else {
                getFAction.onGetHonorF()
            }
        }

        return toDoActionSafely(tag) { invoke() }
    }

    fun <T> getFBitmapSafely(getFAction: IGetFAction<T>): T? {
        fun invoke(): T? {
            return if (DeviceUtils.isLowMagicVersion()) {
                getFAction.onGetHwF()
            } else {
                getFAction.onGetHonorF()
            }
        }

        // The explicit type argument selects the generic overload rather than the Unit one.
        return toDoActionSafely<T> { invoke() }
    }

    fun setFActionSafely(getFAction: IGetFAction<Unit>): Unit? {
        fun invoke(): Unit? {
            return if (DeviceUtils.isLowMagicVersion()) {
                getFAction.onGetHwF()
            } else {
                getFAction.onGetHonorF()
            }
        }

        return toDoActionSafely { invoke() }
    }
}
