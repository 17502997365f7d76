/*
 * Mutable launch outcome defaulting to not successful, error code 0, index -1 and no link.
 */
package com.hihonor.servicecore.click.bean

data class Result(
    /**
     * 快应用拉起开关
     */
    var isSuccess: Boolean = false,

    /**
     * 快应用拉起失败错误码
     */
    var errorCode: Int? = 0,

    /**
     * 快应用match结果的Index
     */
    var index: Int? = -1,

    /**
     * 快应用match结果link
     */
    var link: Link? = null
)
