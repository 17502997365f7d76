/*
 * Suspending wrapper that asks the manager's use case for the smart permanents and returns them
 * unchanged.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.feature.permanent.domain.model.Permanent

/**
 * 异步函数
 */
internal class SmartPermanentAsync(private val manager: PermanentManager) {

    suspend operator fun invoke(): List<Permanent> {
        return manager.permanentUseCase.getSmartPermanents()
    }
}
