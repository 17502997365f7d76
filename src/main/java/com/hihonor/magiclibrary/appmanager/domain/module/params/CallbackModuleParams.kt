/*
 * Bundles what one module step gets: a coroutine scope, the shared total result, an optional
 * param, a mutable list of pending deferred module results and a callback typed on the total
 * result.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.params

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import unnamed.ModuleResultCallback

/**
 * Only callback is added beyond IBaseModuleParams.
 */
data class CallbackModuleParams<Param>(
    override val coroutineScope: CoroutineScope,
    override val result: TotalModuleResult,
    override val param: Param?,
    override val deferredList: MutableList<Deferred<IBaseModuleResult<*>>>,
    val callback: ModuleResultCallback<TotalModuleResult>
) : IBaseModuleParams<Param>
