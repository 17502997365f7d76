/*
 * Holds the invoked method name and a nullable recent-app count that defaults to 2.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.param

data class InitializeAppModuleExpandParam(
    val methodInvoke: String,
    /**
     * 最近新增应用的数量
     * */
    val recentAddNum: Int? = 2
)
