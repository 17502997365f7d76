package com.hihonor.intelligent.contract.card.permanent.job

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlinx.coroutines.CoroutineScope

/**
 * 请求数据的回调
 */
interface IGetPermanentCardSetCallBack {
    /**
     * 获取常驻卡片数据
     */
    suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, out List<IPermanent>>?
}
