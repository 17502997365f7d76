/*
 * Registers dispatch presenters, a default presenter, rule classes by alias, and dependencies
 * between rule aliases.
 */
package com.hihonor.feed.dispatch.api

interface IDispatchManager {
    fun registerDispatcher(presenter: IDispatchPresenter)
    fun setDefaultDispatcher(presenter: IDispatchPresenter)
    fun registerRule(ruleAlias: String, ruleClassI: Class<IDispatchRule>)
    fun ruleDependOn(arcTail: String, arcHead: String)
}
