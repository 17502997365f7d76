/*
 * Each invoke creates a new single-thread executor and returns a fresh scope that dispatches onto
 * it.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

private object SingleThreadScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
}
