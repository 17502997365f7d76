package com.hihonor.magiclibrary.appmanager.domain.module.base

/**
 * 应用流转每个模块关联的结果模型
 *
 */
interface IModuleWithResult<Result : IBaseModuleResult<*>> {
    /**
     * 获取当前业务结果
     */
    fun getModuleResult(cacheKey: String? = null): Result?


    /**
     * 获取当前业务的控制类名称
     *
     */
    fun moduleName(): Class<*> = this::class.java
}
