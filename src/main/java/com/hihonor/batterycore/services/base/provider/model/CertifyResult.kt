/*
 * Holds a result code and optional message, where code zero means success.
 */
package com.hihonor.batterycore.services.base.provider.model

data class CertifyResult(
    val code: Int,
    val message: String? = null
) {
    fun isSuccess(): Boolean {
        return code == 0
    }
}
