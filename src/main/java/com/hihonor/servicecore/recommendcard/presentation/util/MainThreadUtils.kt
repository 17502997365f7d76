/*
 * Runs a block on the main thread, inline when already there and otherwise by launching it in a
 * new MainScope.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadUtils {
    fun launch(block: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            block.invoke()
        } else {
            MainScope().launch {
                block.invoke()
            }
        }
    }
}
