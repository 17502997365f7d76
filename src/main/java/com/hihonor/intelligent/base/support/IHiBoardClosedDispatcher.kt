package com.hihonor.intelligent.base.support

import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback

import com.hihonor.intelligent.core.base.dispatch.impl.Dispatcher

interface IHiBoardClosedDispatcher :
    Dispatcher<IHiBoardClosedObserver> {
    /**
     * 增加监听
     *
     * @param observer 监听
     */
    override fun registerObserver(observer: IHiBoardClosedObserver)

    /**
     * 移除监听
     *
     * @param observer 监听
     */
    override fun removeObserver(observer: IHiBoardClosedObserver)

    /**
     * 清除所有监听器
     */
    override fun clearAllObserver()

    /**
     * 分发事件
     *
     * @param args     参数列表
     * @param callback 反馈结果回调
     */
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?)

    /**
     * Calls onClosedHiBoard on each registered observer. In the shown implementation, the state is
     * read from the dispatcher rather than passed as an argument.
     */
    fun dispatchClosedHiBoard()
}
