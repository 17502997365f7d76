package com.hihonor.magiclibrary.appmanager.domain.module.params

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * 通用参数
 */
data class CommonModuleParams<Param>(
    override val coroutineScope: CoroutineScope,
    override val result: TotalModuleResult,
    override val param: Param?,
    override val deferredList: MutableList<Deferred<IBaseModuleResult<*>>>
) : IBaseModuleParams<Param>
