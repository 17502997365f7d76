/*
 * A contract for executors that are set up by initApi and then report user-triggered events
 * carrying a payload of type T.
 */
package com.hihonor.batterycore.services.base.core

/**
 * 用户触发上报执行器
 */
interface ICustomReportExecutorApi<T> {

    fun initApi()

    fun doReportCustomEvent(data: T)

}
