package unnamed

import android.content.Intent

/**
 * activity跳转接口
 *
 */
interface ActivityNavigator {
    /**
     * 跳转到目标Activity
     */
    fun startActivity(intent: Intent, targetClass: Class<*>)

    /**
     * 回发事件
     */
    fun dispatchCardEvent(infoStream: InfoStream, needFinish: Boolean)

    /**
     * 跳转上报
     */
    fun openLink(mediaAdData: MediaAdData?, resultDeeplink: String?)

    /**
     * 弹窗消失
     */
    fun dismissDialog(navType: MediaAdData?)
}
