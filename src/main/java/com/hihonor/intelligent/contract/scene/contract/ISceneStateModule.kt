/*
 * Reports the scene's current state object, its PanelAction code, and whether the scene is
 * expanded.
 */
package com.hihonor.intelligent.contract.scene.contract

import com.hihonor.intelligent.contract.scene.common.ISceneState
import unnamed.PanelAction

/**
 * 场景状态模块：当前状态、状态码、是否展开。
 */
interface ISceneStateModule {

    fun getCurrentState(): ISceneState

    fun isSceneExpand(): Boolean

    fun getCurrentStateCode(): PanelAction
}
