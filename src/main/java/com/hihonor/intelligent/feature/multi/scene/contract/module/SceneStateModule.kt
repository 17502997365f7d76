/*
 * Exposes the scene state held by SceneStateController, both as an ISceneState object and as a
 * PanelAction code, and derives an expanded flag from that code.
 */
package com.hihonor.intelligent.feature.multi.scene.contract.module

import com.hihonor.intelligent.contract.scene.common.ISceneState
import com.hihonor.intelligent.contract.scene.contract.ISceneStateModule
import unnamed.PanelAction
import unnamed.SceneStateController

/**
 * 场景状态的获取
 */
class SceneStateModule : ISceneStateModule {

    override fun getCurrentState(): ISceneState {
        return SceneStateController.getSceneState()
    }

    override fun getCurrentStateCode(): PanelAction {
        return SceneStateController.getSceneStateCode()
    }

    override fun isSceneExpand(): Boolean {
        // Expanded means OPEN or one of the three scroll codes; any other code gives false.
        return (getCurrentStateCode() == PanelAction.OPEN) || (getCurrentStateCode() == PanelAction.SCROLL)
                || (getCurrentStateCode() == PanelAction.HC_SCROLL) || (getCurrentStateCode() == PanelAction.HO_SCROLL)
    }
}
