/*
 * Bundles the module A initialization outcome: a thread-safe BusinessConfiguration list, an
 * optional BitmapLoader, a tracking flag, a fill-strategy code and an optional cached pair of a
 * string and a string list. resultInfo returns the object itself, and module B wraps it.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.BusinessConfiguration
import unnamed.BitmapLoader

/** 初始化媒体上屏定义位模块A结果返回对象
 *
 * @property isNeedTrackEvent 是否需要埋点
 */
data class InitializeHosAdModuleResult(
    var businessAppIconRepository: BitmapLoader? = null,
    val adResult: CopyOnWriteArrayList<BusinessConfiguration>,
    val isNeedTrackEvent: Boolean = false,
    var adFillStrategy: Int = 0,
    var logoEffectRangeCache: Pair<String, List<String>>? = null,
) : IBaseModuleResult<InitializeHosAdModuleResult> {
    override val resultInfo: InitializeHosAdModuleResult
        get() = this

    /**
     * Prints every constructor property in declaration order, the same layout a generated
     * data-class toString uses.
     */
    override fun toString(): String {
        // Each value goes through StringBuilder.append(Any?), so a null loader or cache prints as
        // null.
        return StringBuilder().append("InitializeHosAdModuleResult(")
            .append("businessAppIconRepository=").append(businessAppIconRepository).append(", ")
            .append("adResult=").append(adResult).append(", ")
            .append("isNeedTrackEvent=").append(isNeedTrackEvent).append(", ")
            .append("adFillStrategy=").append(adFillStrategy).append(", ")
            .append("logoEffectRangeCache=").append(logoEffectRangeCache).append(")")
            .toString()
    }
}
