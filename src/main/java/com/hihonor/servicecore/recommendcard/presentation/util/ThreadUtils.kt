package com.hihonor.servicecore.recommendcard.presentation.util

import android.os.Looper

object ThreadUtils {
    /**
     * Returns whether the current thread is the main thread
     */
    fun isMainThread(): Boolean {
        // myLooper is null on a thread without a looper, which compares as false.
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
