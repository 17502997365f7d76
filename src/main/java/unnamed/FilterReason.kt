package unnamed

/**
 * Why a card was filtered out before exposure. Each reason is one bit of CardFilterState's
 * failureFlags, and the declaration order is the priority in which a set reason is reported.
 */
enum class FilterReason(val flag: Int, private val errorCode: Int) {
    NEVER_EXPOSED(0x0001, 1001),
    NAME_IS_BLANK(0x0002, 1002),
    ICON_URL_IS_BLANK(0x0004, 1003),
    DEEPLINK_IS_NULL(0x0008, 1004),
    DEEPLINK_UNAVAILABLE(0x0010, 1005),
    APP_NOT_INSTALL(0x0020, 1006),
    APP_ICON_URL_NOT_FOUND(0x0040, 1007),
    IMAGE_LOAD_FAILED(0x0080, 1008),
    DOWNLOAD_OR_RECALL_NOT_SUPPORT(0x0100, 1009),
    DUPLICATE_WITH_DIY(0x0200, 1010),
    DUPLICATE_WITH_OTHERS(0x0400, 1011),
    DISTRIBUTED_POSITION_EXPOSED(0x0800, 1012),
    FILTER_FEEDBACK(0x1000, 1013),
    FILTER_APP_BLACKLIST(0x2000, 1014),
    FILTER_DUPLICATE_BLACKLIST(0x4000, 1015),
    FILTER_FREQUENCY(0x8000, 1016),
    FILTER_COMPATIBILITY(0x10000, 1017);

    /** The code reported to the operation service for this reason. */
    fun getErrorCode(): Int = errorCode

    /** The same code as the reports' error_code parameter gives it, in text. */
    val code: String
        get() = errorCode.toString()
}
