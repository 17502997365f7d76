package com.hihonor.intelligent.contract.rule

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * cardId is the key shared by observe, obtainCard and releaseCard. Use the same value for one card
 * in all three.
 */
interface IMutexRule {

    /** 互斥规则ID */
    fun mutexRuleId(): String

    /**
     * 观察者模式，用于监听互斥规则引入方提供的可用性状态(如卡片可用）展示，如无互斥规则可按需二开最终实现只观察不互斥
     * @param lifecycleOwner 触发观察的 owner。
     * @param cardId 卡片Id，用作区分。
     * @param observer 提供状态能力的观察者。
     */
    fun observe(lifecycleOwner: LifecycleOwner, cardId: String, observer: Observer<String>)

    /**
     * 互斥规则引入，用于表示当前成功获取互斥资源（可展示卡片等）的者，若无互斥规则，按需二开实现自管理 active 的管理
     * @param cardId 卡片Id，用作区分。
     */
    fun obtainCard(cardId: String)

    /**
     * 互斥规则引入，用于表示当前释放互斥资源（不可见不可展示卡片等）的者，若无互斥规则，按需二开实现自管理 inactive 的管理
     * @param cardId 卡片Id，用作区分。
     */
    fun releaseCard(cardId: String)
}
