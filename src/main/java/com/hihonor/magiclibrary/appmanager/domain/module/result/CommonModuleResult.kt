/*
 * Wraps a single value of any type as a module result that can be replaced in place.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult

/** 通用结果返回对象
 *
 * 对于只需要返回单值的数据类，如String、Int、Float等，可以使用CommonModuleResult存储
 */
data class CommonModuleResult<Result>(private var result: Result) : IBaseModuleResult<Result> {
    override val resultInfo: Result
        get() = result

    /**
     * Because result is the only constructor property, replacing it also changes equals and
     * hashCode.
     */
    fun updateResult(result: Result) {
        this.result = result
    }
}
