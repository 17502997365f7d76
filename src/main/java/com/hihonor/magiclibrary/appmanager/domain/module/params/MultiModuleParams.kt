package com.hihonor.magiclibrary.appmanager.domain.module.params

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * 多任务的业务模块参数
 */
data class MultiModuleParams<Param>(
    override val coroutineScope: CoroutineScope,
    override val result: TotalModuleResult,
    override val param: Param?,
    override val deferredList: MutableList<Deferred<IBaseModuleResult<*>>>,
    /**
     * 批量并行运行的 Task 及其协程作用域
     */
    val asyncTaskPair: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>>
) : IBaseModuleParams<Param>
