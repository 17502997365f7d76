package com.hihonor.intelligent.contract.recommend

import androidx.lifecycle.LiveData
import recall.vt

/**
 * <推荐常驻卡片管理>
 */
interface IRecommendPermanentManager {
    /**
     * The LiveData value may be null, meaning no recommended card is currently held.
     */
    fun recommendPermanent(): LiveData<IRecommendPermanent?>

    /**
     * The Boolean? passed to onResult may be null in addition to true or false.
     */
    fun remoteRecommendPermanents(
        forceFlag: Boolean,
        onResult: (Boolean?) -> Unit,
    ): vt

    fun refreshPushRecommendPermanent(oneArgFunction: (Boolean?) -> Unit)

    fun requestPushResourceByMessageInstanceId(
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String,
        resourceList: Any,
        onFinish: (String?, String?, String?, Int?) -> Unit,
    )
}
