/*
 * Factory function object that returns a new MixFastAppUseCase each time it is invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.MixFastAppUseCase

internal object MixFastAppUseCaseFactory : Function0<MixFastAppUseCase> {
    override fun invoke(): MixFastAppUseCase {
        return MixFastAppUseCase()
    }
}
