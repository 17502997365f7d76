/*
 * Shows short messages as toasts, keeping the latest one in a field so the next call or cancel can
 * dismiss it first.
 */
package com.hihonor.servicecore.utils

import android.content.Context
import android.widget.Toast

/**
 * Toast
 */
@Suppress("unused")
object ToastUtils {
    private const val TAG = "ToastUtils"
    private var toast: Toast? by Weak()

    /**
     * 取消toast
     */
    fun cancel() {
        toast?.cancel()
        toast = null
    }

    fun showMessage(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        try {
            // Cancelling first keeps toasts from queuing up behind one another.
            toast?.cancel()

            toast = Toast.makeText(context, msg, duration)
            toast?.show()

        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }
}
