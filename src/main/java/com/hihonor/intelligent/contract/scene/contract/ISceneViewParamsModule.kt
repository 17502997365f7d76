package com.hihonor.intelligent.contract.scene.contract

/**
 * 场景楼层视图参数：Person 楼层高度、场景宽度更新。
 */
interface ISceneViewParamsModule {

    /** Person 楼层高度 */
    var personFloorHeight: Int

    /** 更新场景宽度 */
    fun updateSceneWidth(width: Int)
}
