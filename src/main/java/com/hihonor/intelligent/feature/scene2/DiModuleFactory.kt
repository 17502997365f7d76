/*
 * Supplies the lazily built DI module: an empty SceneModule unless the multi-scene flag is true,
 * in which case null.
 */
package com.hihonor.intelligent.feature.scene2

import org.kodein.di.DI
import unnamed.MultiSceneConfig

internal class DiModuleFactory : () -> DI.Module? {

    override fun invoke() = if (MultiSceneConfig.isSupportMultiScene != true) {
        DI.Module(
            name = "SceneModule",
            init = {}
        )
    } else {
        null
    }

    companion object {
        val DI_MODULE_FACTORY = DiModuleFactory()
    }
}
