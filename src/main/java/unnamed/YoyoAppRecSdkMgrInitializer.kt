/*
 * Singleton function object that returns the shared YOYOAppRecSdkMgr instance after calling its
 * init with the application context.
 */
package unnamed

import com.hihonor.assistant.apprecommend.YOYOAppRecSdkMgr
import com.hihonor.servicecore.utils.Logger

internal object YoyoAppRecSdkMgrInitializer : () -> YOYOAppRecSdkMgr {

    /**
     * 获取并初始化YOYOAppRecSdkMgr实例。
     *
     * @return YOYOAppRecSdkMgr 返回初始化后的YOYOAppRecSdkMgr实例。
     */
    override fun invoke(): YOYOAppRecSdkMgr = YOYOAppRecSdkMgr.getInstance().apply {
        Logger.w("YOYOCardMgr init begin")
        // init runs on every invoke, not just the first, and the log lines show when it starts and
        // ends.
        init(AppContext.application)
        Logger.w("YOYOCardMgr init end")
    }
}
