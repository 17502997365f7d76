/*
 * Gives one shared recommendation SDK manager, initialized with the application on the first
 * getManager call.
 */
package unnamed

import com.hihonor.assistant.apprecommend.YOYOAppRecSdkMgr
import com.hihonor.servicecore.utils.Logger

/**
 * 用于初始化yoyocard manager
 *
 */
object YoyoCardManagerHolder {

    /**
     * Uses the default synchronized lazy, so concurrent first calls run init only once.
     */
    private val yoyoCardMgrLazy: kotlin.Lazy<YOYOAppRecSdkMgr> = lazy {
        val mgr = YOYOAppRecSdkMgr.getInstance()
        Logger.w("YOYOCardMgr init begin")
        mgr.init(AppContext.getApplication())
        Logger.w("YOYOCardMgr init end")
        mgr
    }

    @JvmStatic
    fun getManager(): YOYOAppRecSdkMgr {
        return yoyoCardMgrLazy.value
    }
}
