/*
 * A single operation that takes no arguments and returns nothing; implementers define what one
 * report run does.
 */
package com.hihonor.batterycore.services.base.core

/**
 * 用户触发上报：依次执行已添加的上报器
 */
interface ICustomReportApi {

    fun doCustomReport()
}
