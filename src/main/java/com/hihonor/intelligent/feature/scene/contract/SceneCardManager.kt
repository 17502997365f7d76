/*
 * Exposes SceneViewModel's card count LiveData through the ISceneCardManager contract, returning
 * whatever the view model gives.
 */
package com.hihonor.intelligent.feature.scene.contract

import androidx.lifecycle.LiveData

import com.hihonor.intelligent.contract.scene.ISceneCardManager

import unnamed.SceneViewModel

class SceneCardManager(private val sceneViewModel: SceneViewModel) :ISceneCardManager
{
    override fun sceneCardNumbers(): LiveData<Int> {
        return sceneViewModel.sceneCardNumbers()
    }
}
