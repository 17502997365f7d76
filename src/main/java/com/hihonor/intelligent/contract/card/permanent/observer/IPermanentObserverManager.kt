package com.hihonor.intelligent.contract.card.permanent.observer

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 观察者管理
 * 每个key都需要实现一个add一个remove 方法
 */
interface IPermanentObserverManager {
    /**
     * 注册
     */
    fun registerPermanentChange(permanentKey: String, source: String, callback: IPermanentObserverCallback)

    /**
     * 注销
     */
    fun unRegisterPermanentChange(permanentKey: String, source: String)

    /**
     * 分发
     */
    fun notifyPermanentChange(
        source: String?,
        newCards: LinkedHashMap<IPermanent, List<IPermanent>>,
        oldCards: LinkedHashMap<IPermanent, List<IPermanent>>
    )
}
