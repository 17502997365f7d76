/*
 * Filter failure reasons, each carrying a string code; codes run 0–3, then jump to 8–11.
 */
package unnamed

enum class FilterFailureCode(val code: String) {
    // 快应用，快应用不支持
    FAST_APP_SWITCH_CLOSED("0"),

    RECOMMEND_SWITCH_CLOSED("1"),

    // 无空位，资源位占满
    NO_SPACE_CODE("2"),

    // 存在自由发布独占资源位
    DUPLICATE_POSITION_WITH_DIY("3"),

    // 请求间隔限制
    REQUEST_INTERVAL_LIMIT("8"),

    // 网络问题失败
    NETWORK_ERROR("9"),

    // 低版本系统
    LOWER_VERSION("10"),

    // 规则不存在
    RULES_DO_NOT_EXIST("11");
}
