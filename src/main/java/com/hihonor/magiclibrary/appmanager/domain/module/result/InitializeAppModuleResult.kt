/*
 * Pairs the initialized app list with the apps missing from it that must still be added.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import unnamed.AppResource2

/** 初始化应用列表模块结果返回对象
 *
 * @property needAddApps 没有从应用列表取到的应用信息，需要补充的
 */
data class InitializeAppModuleResult(
    val appList: List<AppResource2>,
    val needAddApps: List<AppResource2>,
) : IBaseModuleResult<InitializeAppModuleResult> {
    /**
     * Returns this, so callers get both lists through resultInfo.
     */
    override val resultInfo: InitializeAppModuleResult
        get() = this
}
