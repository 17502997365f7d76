package com.hihonor.magiclibrary.appmanager.domain.module.base

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * 通用参数基模型
 *
 */
interface IBaseModuleParams<Param> {

    /**
     * 当前业务关联的协程域
     */
    val coroutineScope: CoroutineScope

    /**
     * 与当前业务相关的协程异步队列
     */
    val deferredList: MutableList<Deferred<IBaseModuleResult<*>>>

    /**
     * 当前业务相关参数
     */
    val param: Param?

    /**
     * 每个业务方法对应的结果
     */
    val result: TotalModuleResult
}
