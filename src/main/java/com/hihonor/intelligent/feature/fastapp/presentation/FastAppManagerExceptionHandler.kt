/*
 * Coroutine exception handler that only logs an uncaught coroutine exception under a fixed error
 * tag. It neither rethrows nor cancels anything else.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The coroutine context finds this element as a handler through the passed
 * CoroutineExceptionHandler key.
 */
internal class FastAppManagerExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("FastAppManager_error_autoCompleteJob", exception)
    }
}
