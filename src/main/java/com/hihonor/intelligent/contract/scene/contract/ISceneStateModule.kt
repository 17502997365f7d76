package com.hihonor.intelligent.contract.scene.contract

import com.hihonor.intelligent.contract.scene.common.ISceneState
import unnamed.SceneStatus

/**
 * 场景状态模块：当前状态、状态码、是否展开。
 */
interface ISceneStateModule {

    /**
     * Current state as an ISceneState, while currentStateCode gives a SceneStatus.
     */
    val currentState: ISceneState

    val isSceneExpand: Boolean

    val currentStateCode: SceneStatus
}
