package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import unnamed.Lockable
import unnamed.createLockable

/**
 * A stateless object, usable wherever a () -> Lockable is expected.
 */
object MutexFactory : () -> Lockable {
    override fun invoke(): Lockable {
        return createLockable()
    }
}
