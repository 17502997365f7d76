package unnamed

/** 上报阶段码
 * 使用 [code] 作为上报值（String 类型）
 */
enum class PushStage(val code: String) {

    /** Push 到达端侧 */
    PUSH_ARRIVED("0"),

    /** 任务检查完成 */
    CHECK_COMPLETE("1"),

    /** 通知展示给用户 */
    NOTIFICATION_DISPLAY("2"),

    /** 进入负一屏 */
    ENTER_HIBOARD("4"),

    STAGE_6("6"),

    STAGE_7("7"),

    STAGE_8("8"),

    /**
     * The codes are not contiguous: 3 and 5 are unused, and this one is 30.
     */
    NO_POSITION("30");
}
