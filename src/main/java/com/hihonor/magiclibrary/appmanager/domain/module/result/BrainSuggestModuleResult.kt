/*
 * Holds one brain-suggest response: request type, resources and optional banner info. The three
 * flags are declared in the class body, so equals, hashCode, toString and copy ignore them, and a
 * copy starts with all three false.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import unnamed.AdBannerInfo
import unnamed.AppResource2

/** 脑百科结果返回对象
 *
 * @property brainRequestType 请求类型
 * @property result 脑百科结果
 * @property isOpenBrainSuggest 本次响应中拿到的脑百科开关状态
 */
data class BrainSuggestModuleResult(
    val brainRequestType: Int,
    val result: List<AppResource2>,
    var businessAppInfo: List<AdBannerInfo>? = null,
) : IBaseModuleResult<BrainSuggestModuleResult> {
    /** 是否属于adService通道返回参数 */
    var isFromBrainBusinessRequest = false

    /** 是否已经达到请求间隔 */
    var isExceedInterval: Boolean = false

    /** 是否已经打开脑百科开关 */
    var isOpenBrainSuggest = false
    /**
     * Returns the object itself, so reading resultInfo also exposes the mutable flags.
     */
    override val resultInfo: BrainSuggestModuleResult
        get() = this
}
