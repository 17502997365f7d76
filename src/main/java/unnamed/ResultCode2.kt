/*
 * Enumerates result outcomes, each paired with a fixed string in code; for example OK carries "0"
 * and REMOVED_BY_USER carries "RemovedByUser". These strings differ from the constant names, so
 * lookups by string must compare code rather than use name or valueOf.
 */
package unnamed

/**
 * 执行结果码
 */
enum class ResultCode2(val code: String) {
    OK("0"),
    NOT_SIGN(""),
    LAUNCHER_NOT_SUPPORT_JUMP("UnsupportJump"),
    LAUNCHER_HIBOARD_SWITCH_CLOSED("ClosedHiboard"),
    ACCOUNT_CHILD_MODE("ChildMode"),
    ACCOUNT_TEENAGE_MODE("TeenageMode"),
    IS_FOREGROUND("IsForeground"),
    NOTIFICATION_DISABLED("DisableNotification"),
    CARD_SWITCH_OFF("ClosedFastApp"),
    PUSH_MESSAGE_INVALID("NotificationMsgInvalid"),
    OBS_ERROR("OBSError"),
    MESSAGE_TYPE_ERROR("MSGTypeError"),
    OBS_MESSAGE_INVALID("ObsMessageInvalid"),
    MESSAGE_IS_EMPTY("MSGIsEmpty"),
    QUERY_IS_EMPTY("QueryIsEmpty"),
    QUERY_FAIL("QueryFail"),
    SERVICE_ILLEGAL("ServiceIllegal"),
    NO_INVALID_POSITION("NoInvalidPosition"),
    REMOVED_BY_USER("RemovedByUser");
}
