/*
 * Publishes the current number of scene cards as LiveData for observers.
 */
package com.hihonor.intelligent.contract.scene

import androidx.lifecycle.LiveData

/**
 * 定义用于管理多个[ISceneCard]的抽象接口，其由N个实现ISceneCard类似于结构化的实例化构成。N块空间的各自实现管理类实类，类似FloorManager式地管理着1个/N个ISceneCard。
 */
interface ISceneCardManager {
    fun sceneCardNumbers(): LiveData<Int>
}
