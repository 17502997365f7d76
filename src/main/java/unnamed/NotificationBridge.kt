/*
 * Forwards NotificationApi calls: cancel passes the id to OperateManager's clickPushMessage, and
 * post hands the id, content and callback to DataManager2.
 */
package unnamed

/**
 * 通知栏模块调用通知卡、推送接口类
 */
class NotificationBridge : NotificationApi {
    override fun cancel(notifyId: String) {
        OperateManager.instance.clickPushMessage(notifyId)
    }

    override fun post(id: Long, content: String, callback: (NotificationParams, PushInfo) -> String) {
        DataManager2.getInstance().handlePushMessage(id, content, callback)
    }

    companion object
}
