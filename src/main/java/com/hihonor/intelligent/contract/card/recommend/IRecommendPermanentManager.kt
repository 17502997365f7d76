package com.hihonor.intelligent.contract.card.recommend

import androidx.lifecycle.LiveData
import unnamed.Cancelable

/**
 * 动态卡片管理器
 */
interface IRecommendPermanentManager {

    /**
     * 获取单个
     */
    fun recommendPermanent(): LiveData<IRecommendPermanent>

    /**
     * 刷新推荐动态卡
     * @param onFinish 结束回调
     */
    fun refreshPushRecommendPermanent(onFinish: ((result: Boolean) -> Unit)?)

    /**
     * 刷新推荐动态卡
     */
    fun remoteRecommendPermanents(cross: Boolean, onFinish: ((result: Boolean) -> Unit)?): Cancelable

    /**
     * 根据消息实例id请求推送资源
     * @param messageSource 指令来源
     * @param messageInstanceId 本次消息的唯一id
     * @param npsFlag nps标志
     * @param npsUrl nps链接
     * @param resourceList 资源列表
     * @param onFinish 结束回调
     */
    fun requestPushResourceByMessageInstanceId(
        messageSource: String,
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: (String?, String?, String?, Int?) -> Unit
    )

}
