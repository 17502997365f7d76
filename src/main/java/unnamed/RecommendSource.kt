/*
 * Maps each recommendation source to its string code. fromCode searches the entries in order and
 * returns null for any unmatched code, such as "4".
 */
package unnamed

/**
 * 推荐来源枚举
 * 用于标识不同的推荐应用来源类型
 *
 */
enum class RecommendSource(val code: String) {

    DEFAULT("0"),

    DIY("1"),

    OPERATION_RECOMMEND("2"),

    CTR("3"),

    RECENTLY("5"),

    COLD("6"),

    HOS("7"),

    PRESET("8"),

    PUSH("9"),

    NATIVE("10"),

    OPERATION_DISTRIBUTION("11");

    companion object {
        fun fromCode(code: String): RecommendSource? =
            values().find { it.code == code }
    }
}
