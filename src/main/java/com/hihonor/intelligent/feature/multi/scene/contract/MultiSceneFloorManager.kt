/*
 * Exposes six scene modules through the ISceneFloorManager contract. Each module is built on its
 * first request and the same instance is returned afterwards, so every caller of one manager
 * shares the state that module holds. The lazy delegates use LazyThreadSafetyMode.NONE, so first
 * access is expected from a single thread, because concurrent first calls could build separate
 * instances.
 */
package com.hihonor.intelligent.feature.multi.scene.contract

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import com.hihonor.intelligent.contract.scene.contract.ISceneDataModule
import com.hihonor.intelligent.contract.scene.contract.ISceneStateModule
import com.hihonor.intelligent.contract.scene.contract.ISceneStatusParamsModule
import com.hihonor.intelligent.contract.scene.contract.ISceneViewModule
import com.hihonor.intelligent.contract.scene.contract.ISceneViewParamsModule
import com.hihonor.intelligent.feature.multi.scene.contract.module.SceneAnimationModule
import com.hihonor.intelligent.feature.multi.scene.contract.module.SceneDataModule
import com.hihonor.intelligent.feature.multi.scene.contract.module.SceneStateModule
import com.hihonor.intelligent.feature.multi.scene.contract.module.SceneStatusParamsModule
import com.hihonor.intelligent.feature.multi.scene.contract.module.SceneViewModule
import com.hihonor.intelligent.feature.multi.scene.contract.module.SceneViewParamsModule

/**
 * 离线端侧卡片扩展对外提供的交互API的具体实现
 */
internal class MultiSceneFloorManager : ISceneFloorManager {
    /** 数据组件,缓存当前floor及slot数据信息 */
    private val sceneStateModule by lazy(LazyThreadSafetyMode.NONE) { SceneStateModule() }

    /** 动画组件,缓存当前动画请求 */
    private val sceneAnimationModule by lazy(LazyThreadSafetyMode.NONE) { SceneAnimationModule() }

    /** 数据组件,缓存当前传入的数据 */
    private val sceneDataModule by lazy(LazyThreadSafetyMode.NONE) { SceneDataModule() }

    /** 参数组件,缓存当前satus用于判断当前展示的接口是否和状态集同步 */
    private val sceneStatusParamsModule by lazy(LazyThreadSafetyMode.NONE) { SceneStatusParamsModule() }

    /** 参数组件,缓存当前view相关参数 */
    private val sceneViewParamsModule by lazy(LazyThreadSafetyMode.NONE) { SceneViewParamsModule() }

    /** UI组件,自身容器view view等业务相关的组件 */
    private val sceneViewModule by lazy(LazyThreadSafetyMode.NONE) { SceneViewModule() }

    /**
     * Each getter exposes only the interface type, which keeps the concrete module class hidden
     * from callers.
     */
    override fun sceneAnimationModule(): ISceneAnimationModule {
        return sceneAnimationModule
    }

    override fun sceneDataModule(): ISceneDataModule {
        return sceneDataModule
    }

    /**
     * A call to one getter creates only that module, and the other modules stay unbuilt until they
     * are requested.
     */
    override fun sceneStateModule(): ISceneStateModule {
        return sceneStateModule
    }

    override fun sceneStatusParamsModule(): ISceneStatusParamsModule {
        return sceneStatusParamsModule
    }

    override fun sceneViewModule(): ISceneViewModule {
        return sceneViewModule
    }

    /**
     * Repeated calls return the one cached instance, so values stored through it last as long as
     * this manager.
     */
    override fun sceneViewParamsModule(): ISceneViewParamsModule {
        return sceneViewParamsModule
    }
}
