package unnamed

import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback

/**
 * 服务命令输出接口
 */
interface Dispatcher2 {
    /**
     * 输出服务命令
     * @param command 服务命令
     */
    fun dispatch(
        command: Array<Any>,
        callBack: DispatchFinishedCallback? = null,
    )
}
