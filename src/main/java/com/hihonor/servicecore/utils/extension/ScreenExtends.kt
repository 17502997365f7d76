package com.hihonor.servicecore.utils.extension

import android.content.Context

/**
 * The property forms of [getScreenWidth] and [getScreenHeight]: the real display size in pixels.
 */
val Context.screenWidth: Int
    get() = getScreenWidth()

val Context.screenHeight: Int
    get() = getScreenHeight()
