/*
 * Runtime-visible annotation carrying a required name plus an sse flag defaulting to false.
 */
package com.hihonor.servicecore.network.annotation

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class Module(
    val name: String,
    val sse: Boolean = false
)
