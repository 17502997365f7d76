package com.hihonor.intelligent.contract.card.permanent.job

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import unnamed.ae1

/**
 * 请求数据的回调
 */
interface IGetPermanentCardSetCallBack {
    /**
     * 获取常驻卡片数据
     */
    suspend fun getPermanentCardSet(scope: ae1): LinkedHashMap<IPermanent, List<IPermanent>>?
}
