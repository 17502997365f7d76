/*
 * Supplies the current recommended permanent card as LiveData and triggers remote and push-driven
 * refreshes, with results passed back through optional callbacks.
 */
package com.hihonor.intelligent.contract.recommend

import androidx.lifecycle.LiveData
import unnamed.Cancelable

/**
 * <推荐常驻卡片管理>
 */
interface IRecommendPermanentManager {
    fun recommendPermanent(): LiveData<IRecommendPermanent>

    /**
     * onResult is nullable, so a request may be made without a callback for its Boolean result.
     */
    fun remoteRecommendPermanents(
        forceFlag: Boolean,
        onResult: ((Boolean) -> Unit)?,
    ): Cancelable

    fun refreshPushRecommendPermanent(oneArgFunction: ((Boolean) -> Unit)?)

    fun requestPushResourceByMessageInstanceId(
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: ((String, String, String, Int) -> Unit)?,
    )
}
