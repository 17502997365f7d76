package com.hihonor.intelligent.feature.scene2.contract.module

import com.hihonor.intelligent.contract.scene.common.ISceneState
import com.hihonor.intelligent.contract.scene.contract.ISceneStateModule
import unnamed.PanelAction
import unnamed.SceneManager

/**
 * 状态模块 - 负责 SceneManager 当前状态基本 query
 *
 * 职责：
 * - SceneManager 状态查询
 */
class SceneStateModule : ISceneStateModule {

    /**
     * 获取当前场景状态
     * 
     * @return 当前场景状态对象（ISceneState）
     */
    override fun getCurrentState(): ISceneState {
        return SceneManager.sceneState
    }

    /**
     * 获取当前状态码
     * 
     * 状态码定义了场景面板的各种动作状态
     * 
     * @return 当前状态码
     */
    override fun getCurrentStateCode(): PanelAction {
        return SceneManager.stateCode
    }

    /**
     * 是否场景展开
     *
     * @return 是否场景展开,true为展开
     */
    override fun isSceneExpand(): Boolean {
        // OPEN and SCROLL both count as expanded. The state code is read again for the second
        // comparison, not cached.
        return getCurrentStateCode() === PanelAction.OPEN || getCurrentStateCode() === PanelAction.SCROLL
    }
}
