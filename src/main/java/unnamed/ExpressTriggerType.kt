package unnamed

/**
 * Cause of an express refresh; each constant notes its trigger.
 */
enum class ExpressTriggerType {
    Resume,             //启动、回前台
    EnterDetail,        //进入详情页
    PullDown,           //本地刷新
    PushCard;           //推送
}
