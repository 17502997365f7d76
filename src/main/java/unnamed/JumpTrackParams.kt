package unnamed

/**
 * description: 跳转埋点参数
 */
data class JumpTrackParams(
    /**
     * 启动来源
     */
    val jumpSource: String = "user_slide_in_event",
    /**
     * 跳转服务id
     */
    val serviceId: String = "",
    /**
     * 卡片id
     */
    val cardId: String = "",
    /**
     * 推送消息实例id
     */
    val messageInstanceId: String = "",
    /**
     * 唤端通知消息id
     */
    val notifyId: String = "",
    /**
     * cid
     */
    val cid: String = "",
    val wi: String = "",
    /**
     * 扩展信息
     */
    val reportInfo: String = "",

    val pushPenetrateParams: PushPenetrateParams? = null,

    val messageSource: String = "",

    val moduleCode:String = "",
    val serviceKey: String = "",

    val weight: String = "",
    val cardSetId: String = "",
    /** The jump's action, type and tracking extras, as the service page's jump and focus animation read them. */
    val jumpAction: String = "",
    val jumpType: String = "",
    val trackExtra: TrackExtra? = null,
)
