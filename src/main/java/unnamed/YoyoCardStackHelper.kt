/*
 * Gives access to the YOYOCardStackSdkMgr singleton through a synchronized lazy holder, which
 * initializes it with the application context on first access.
 */
package unnamed

import com.hihonor.assistant.cardstack.YOYOCardStackSdkMgr
import com.hihonor.servicecore.utils.Logger

private val yoyoCardMgrLazy = lazy {
    val yoyoCardMgr = YOYOCardStackSdkMgr.getInstance()
    Logger.i("SCENE_DATA YOYOCardMgr init begin")
    yoyoCardMgr.init(AppContext.getApplication())
    Logger.i("SCENE_DATA YOYOCardMgr init end")
    yoyoCardMgr
}

fun getYoyoCardStackSdkMgr(): YOYOCardStackSdkMgr {
    return yoyoCardMgrLazy.value
}
