/*
 * Creates a new SceneFloorClient on each call; the companion instance serves as the lazy
 * initializer of SceneInitializer.sceneFloorClient.
 */
package com.hihonor.intelligent.feature.scene2

import com.hihonor.intelligent.feature.scene2.presentation.SceneFloorClient

/**
 *  SceneFloorClient工厂类
 */
internal class SceneFloorClientFactory : () -> SceneFloorClient {

    override fun invoke(): SceneFloorClient = SceneFloorClient()

    companion object {
        val FLOOR_CLIENT_FACTORY = SceneFloorClientFactory()
    }
}
