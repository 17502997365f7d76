package com.hihonor.intelligent.feature.secondfloor.presentation.view

import android.os.Handler
import android.os.Looper

/**
 * Applies a change of the hiBoard entry state (HiBoardShowSetter / HiBoardHideSetter) on the
 * main thread, where the LiveData it sets may be written.
 */
object HiBoardEntryHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setHiBoardEntry(setter: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) setter() else mainHandler.post(setter)
    }
}
