/*
 * Finds the Activity behind a Context that may be wrapped.
 */
package com.hihonor.android.support.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * lifecycle扩展类
 */

// 查找Context中的Activity
fun Context?.findActivity(): Activity? {
    if (this == null) {
        return null
    }
    if (this is Activity) {
        return this
    }
    if (this is ContextWrapper) {
        // Recurses on baseContext until an Activity or a non-wrapper ends the chain.
        return this.baseContext?.findActivity()
    }
    return null
}
