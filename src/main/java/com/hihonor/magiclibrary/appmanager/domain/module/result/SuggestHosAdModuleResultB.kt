/*
 * Holds a variant of the suggested ad module's output with a flat banner list instead of a keyed
 * map, a fill limit defaulting to -1, and booth configurations.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import unnamed.AdBannerInfo
import unnamed.SuggestBoothConfiguration

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 推荐广告模块结果
 */
data class SuggestHosAdModuleResultB(
    var isFromBusinessRequest : Boolean = false,
    val result : CopyOnWriteArrayList<AdBannerInfo>? = null,
    var maxAdFillNum : Int = -1,
    var fillConfig : CopyOnWriteArrayList<SuggestBoothConfiguration> = CopyOnWriteArrayList(),
    var logoEffectRangeCache: Pair<String, List<String>>? = null
) : IBaseModuleResult<SuggestHosAdModuleResultB> {

    /**
     * Returns the instance itself; because this data class has var fields, its equals and hashCode
     * follow the current field values.
     */
    override val resultInfo: SuggestHosAdModuleResultB
        get() = this
}
