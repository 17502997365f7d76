/*
 * Suspending wrapper that asks the manager's use case for the default permanents on each call and
 * returns its result unchanged.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import unnamed.PermanentUseCase

/**
 * 异步函数
 */
internal class DefaultPermanentAsync(private val manager: PermanentManager) {

    suspend operator fun invoke(): PermanentUseCase.DefaultPermanents {
        return manager.permanentUseCase.getDefaultPermanents()
    }
}
