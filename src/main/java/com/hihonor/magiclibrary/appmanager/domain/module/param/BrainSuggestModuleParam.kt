/*
 * Holds the method name. invokeFrom and installAppCount are declared in the body, so equals and
 * copy ignore them.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.param

data class BrainSuggestModuleParam(
    val method: String
) {
    /**
     * 启动来源
     * */
    var invokeFrom: String = ""
    /**
     * 安装应用的数量
     * */
    var installAppCount: Int = -1
}
