package com.hihonor.intelligent.feature.scene2.contract.module

import com.hihonor.intelligent.contract.scene.contract.ISceneViewParamsModule
import unnamed.ViewParams

/**
 * scene view 参数模块
 *
 */
class SceneViewParamsModule: ISceneViewParamsModule {

    override fun updateSceneWidth(newWidth: Int) {
        // 不做处理
    }

    /**
     * The height is kept in ViewParams.spanCount, the same field the setter writes.
     */
    override var personFloorHeight: Int
        get() = ViewParams.spanCount
        set(currentHeight) {
            ViewParams.spanCount=currentHeight
        }

}
