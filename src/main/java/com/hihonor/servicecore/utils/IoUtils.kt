/*
 * Runs block and then closes closeable. A null closeable skips the block, and exceptions are
 * logged, not thrown.
 */
package com.hihonor.servicecore.utils

import java.io.Closeable

object IoUtils {

    fun safeCall(closeable: Closeable?, block:()->Unit) {
        try {
            closeable?.use {
                block()
            }
        } catch (e: Exception) {
            Logger.e("IoUtils safeCall fail: ${e.message}")
        }
    }
}
