/*
 * Wraps the module A result and adds a home-page ad cap, a thread-safe ad list that starts empty
 * and a deduplication flag. moduleResult is a constructor property, so it takes part in equals and
 * hashCode, and copy shares the same moduleResult and adList instances.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AdBusinessInfo

/** 初始化媒体上屏定义位模块B结果返回对象
 *
 * @property adList 媒体上屏的广告结果
 * @property isNeedDeduplicateWithSuggestFolder 是否需要根据推荐应用去重
 */
data class InitializeHosAdModuleResultB(
    val moduleResult: InitializeHosAdModuleResult,
    var homePageAdMaxNum: Int = 0,
    var adList: CopyOnWriteArrayList<AdBusinessInfo> = CopyOnWriteArrayList(),
    var isNeedDeduplicateWithSuggestFolder: Boolean = false,
) :
    IBaseModuleResult<InitializeHosAdModuleResultB>{
    override val resultInfo: InitializeHosAdModuleResultB
        get() = this

    /**
     * Leaves moduleResult out, so the text shows only the fields added for module B.
     */
    override fun toString(): String =
        StringBuilder().apply {
            append("InitializeHosAdModuleResultB(")
            append("homePageAdMaxNum=").append(homePageAdMaxNum).append(", ")
            append("adList=").append(adList).append(", ")
            append("isNeedDeduplicateWithSuggestFolder=").append(isNeedDeduplicateWithSuggestFolder).append(")")
        }.toString()
}
