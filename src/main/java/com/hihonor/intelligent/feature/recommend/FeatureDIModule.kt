/*
 * Builds a Kodein module named RecommendAppModule that imports the repository, use-case and
 * view-model modules, skipping any already imported.
 */
package com.hihonor.intelligent.feature.recommend

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

internal object FeatureDIModule : DIModuleProvider {
    override val diModule = DI.Module(name = "RecommendAppModule") {

        importOnce(RecommendRepositoryModule.module)

        importOnce(RecommendUseCaseModule.module)

        importOnce(RecommendViewModelModule.module)

    }
}
