package com.hihonor.magiclibrary.appmanager.domain.module.params

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleExpandParam
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import unnamed.AppTypeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * 扩展参数
 */
data class ExpandModuleParams<Param>(
    override val coroutineScope: CoroutineScope,
    override val result: TotalModuleResult,
    override val param: Param?,
    override val deferredList: MutableList<Deferred<IBaseModuleResult<*>>>,
    /**
     * 拓展模块参数
     */
    val expandParam: InitializeAppModuleExpandParam? = null,
    /**
     * 获取 AppType 的用例
     */
    val appTypeUseCase: AppTypeUseCase? = null
) : IBaseModuleParams<Param>
