/*
 * A singleton factory function that builds a fresh RapidFastAppUseCase over a new
 * RapidServiceRepositoryImpl on every call.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.RapidFastAppUseCase
import unnamed.RapidServiceRepositoryImpl

object RapidFastAppUseCaseFactory : () -> RapidFastAppUseCase {
    override fun invoke(): RapidFastAppUseCase {
        return RapidFastAppUseCase(RapidServiceRepositoryImpl())
    }
}
