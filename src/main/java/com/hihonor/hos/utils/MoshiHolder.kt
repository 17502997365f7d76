package com.hihonor.hos.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The HOS SDK's Moshi: generated adapters first, reflection for other Kotlin classes.
 */
object MoshiHolder {
    @JvmField
    val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    val moshiBuild: Moshi
        get() = moshi
}
