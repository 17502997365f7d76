/*
 * Declares rule registration, dependencies between rule aliases, and adding and removing
 * presenters.
 */
package com.hihonor.express.presentation.dispatch.api

/**
 * 规则管理器
 *
 */
interface IDispatchManager {

    fun registerRule(key: String, ruleClass: Class<IDispatchRule>)

    /**
     * arcTail依赖于arcHead
     */
    fun ruleDependOn(arcTail: String, arcHead: String)

    fun registerPresenter(presenter: IDispatchPresenter)
    fun unregisterPresenter(presenter: IDispatchPresenter)
}
