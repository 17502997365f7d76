package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import kotlinx.coroutines.sync.Mutex

/**
 * A stateless object, usable wherever a () -> Mutex is expected.
 */
object MutexFactory : () -> Mutex {
    override fun invoke(): Mutex {
        return Mutex()
    }
}
