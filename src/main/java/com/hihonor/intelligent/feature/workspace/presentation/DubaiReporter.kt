package com.hihonor.intelligent.feature.workspace.presentation

import android.util.Log

/** Tells the system's power statistics which app is in front (devices other than phones). */
object DubaiReporter {

    fun report(tag: String, message: String) {
        Log.i(tag, message)
    }
}
