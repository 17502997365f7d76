/*
 * Holds the suggested ad module's output in concurrent collections: banner lists keyed by string,
 * a count, a booth index map, a package blacklist and an optional logo-range pair. It implements
 * IBaseModuleResult by handing back itself.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import unnamed.AdBannerInfo

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 推荐广告模块结果
 */
data class SuggestHosAdModuleResult(
    var isFromBusinessRequest : Boolean = false,
    val result : ConcurrentHashMap<String, CopyOnWriteArrayList<AdBannerInfo>>? = null,
    var substitutePackageNumber: Int = 0,
    var fixedBoothIndexMap : ConcurrentHashMap<Int, String> = ConcurrentHashMap<Int, String>(),
    var replacePackageBlackList : CopyOnWriteArrayList<String> = CopyOnWriteArrayList(),
    var logoEffectRangeCache: Pair<String, List<String>>? = null
) : IBaseModuleResult<SuggestHosAdModuleResult> {

    /**
     * Returns this same instance, so changes made through resultInfo change this object's fields.
     */
    override val resultInfo: SuggestHosAdModuleResult
        get() = this
}
