package unnamed

import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback

/**
 * Defines the primary API for card dispatching modules
 * 分发器 API，提供一个用于调用业务动作的统一入口。
 */
interface Dispatcher3<T : Dispatcher2> {
    /**
     * Dispatch through module dispatcher
     *
     * @param args arguments of the dispatched action
     * @param callback callback to receive dispatch result
     */
    fun dispatch(args: Array<Any>, callback: DispatchFinishedCallback? = null)
}
