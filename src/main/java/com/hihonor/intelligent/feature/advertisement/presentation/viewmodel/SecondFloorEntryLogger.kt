/*
 * A callback that only logs, at debug level, whether data existed on entering the main pager from
 * the second floor.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils

/**
 * 二楼相关打印
 */
internal object SecondFloorEntryLogger : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        LogUtils.d("RecommendPermanent enter mainPager from Second floor isExistData $isExistData")
    }
}
