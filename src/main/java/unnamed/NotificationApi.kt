package unnamed

/**
 * What the notification-bar module calls on the board: cancel a notice by its id, or post a notice
 * card's content with the callback that builds the notification from it.
 */
interface NotificationApi {
    fun cancel(notifyId: String)

    fun post(id: Long, content: String, callback: (NotificationParams, PushInfo) -> String)
}
