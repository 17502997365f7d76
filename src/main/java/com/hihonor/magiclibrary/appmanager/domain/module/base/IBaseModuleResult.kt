package com.hihonor.magiclibrary.appmanager.domain.module.base

/**
 * 应用流转每个业务结果通用模型
 *
 */
interface IBaseModuleResult<Result> {
    /**
     * 业务结果信息
     */
    val resultInfo: Result
}
