package com.hihonor.servicecore.utils.extension

import android.content.Context

/**
 * The property forms of [getScreenWidth] and [getScreenHeight]: the real display size in pixels.
 */
val Context.screenWidth: Int
    get() = getScreenWidth()

val Context.screenHeight: Int
    get() = getScreenHeight()

private val displayPoint = android.graphics.Point()

/**
 * The point that display sizes are read into; one for the process, so a size read into it is
 * there for the next call.
 */
fun getPoint(): android.graphics.Point = displayPoint
