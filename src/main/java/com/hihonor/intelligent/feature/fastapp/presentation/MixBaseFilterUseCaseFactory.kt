/*
 * Factory function object that returns a new MixBaseFilterUseCase each time it is invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.MixBaseFilterUseCase

internal object MixBaseFilterUseCaseFactory : Function0<MixBaseFilterUseCase> {
    override fun invoke(): MixBaseFilterUseCase {
        return MixBaseFilterUseCase()
    }
}
