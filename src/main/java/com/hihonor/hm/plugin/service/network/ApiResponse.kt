/*
 * Generic response envelope with a status code, optional message and optional payload.
 */
package com.hihonor.hm.plugin.service.network

import androidx.annotation.Keep

@Keep
data class ApiResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
