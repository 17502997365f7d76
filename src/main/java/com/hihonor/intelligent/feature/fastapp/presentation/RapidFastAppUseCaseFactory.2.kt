package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.RapidFastAppUseCase
import unnamed.RapidServiceRepositoryImpl

internal object RapidFastAppUseCaseFactory : Function0<RapidFastAppUseCase> {
    override fun invoke(): RapidFastAppUseCase {
        // Each call builds a new use case with its own repository instance.
        return RapidFastAppUseCase(RapidServiceRepositoryImpl())
    }
}
