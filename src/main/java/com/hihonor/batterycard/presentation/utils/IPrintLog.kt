package com.hihonor.batterycard.presentation.utils

/**
 * 自定义打印日志接口
 *
 */
interface IPrintLog {

    /**
     * 自定义具体的打印日志实现类并传入该对象
     *
     * @param content 打印日志的具体内容
     */
    fun printLog(content: String?)
}
