/*
 * Supplies a new, unlocked coroutine Mutex on each invoke call.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import kotlinx.coroutines.sync.Mutex

private object DefaultFastAppMutexFactory : () -> Mutex {
    override fun invoke(): Mutex = Mutex()
}
