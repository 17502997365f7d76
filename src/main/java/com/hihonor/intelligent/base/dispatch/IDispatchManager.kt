package com.hihonor.intelligent.base.dispatch

/**
 * 分发管理
 */
interface IDispatchManager {
    /**
     * 注册分发器[presenter]
     */
    fun registerDispatcher(presenter: IDispatchPresenter)

    /**
     * 注册分发规则[ruleClass]
     *
     * [ruleAlias] 规则别名, 在依赖[ruleDependOn]时需要使用
     * [ruleClass] 规则
     */
     fun registerRule(ruleAlias: String, ruleClass: Class<IDispatchRule>)

    /**
     * 设置规则[ruleAlias]依赖于[dependencyAlias]
     *
     * [ruleAlias] 规则的别名
     * [dependencyAlias] 被依赖规则的别名
     */
    fun ruleDependOn(ruleAlias: String, dependencyAlias: String)

    /**
     * 设置默认的分发器[presenter]
     */
    fun setDefaultDispatcher(presenter: IDispatchPresenter)
}
