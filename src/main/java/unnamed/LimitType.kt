package unnamed

/**
 * 限制类型定义
 * 
 * 定义限制类型，包括无限制、总量限制、每日限制和已完成。
 * 
 * @property value 限制类型的数值表示
 * 
 * 使用示例：
 * ```
 * val limitType = LimitType.TOTAL_LIMIT
 * when (limitType) {
 *     LimitType.NO_LIMIT -> "无限制"
 *     LimitType.TOTAL_LIMIT -> "总量限制"
 *     LimitType.DAILY_LIMIT -> "每日限制"
 *     LimitType.FINISHED -> "已完成"
 * }
 * ```
 */
enum class LimitType(val value: Int) {
    /** 无限制 */
    NO_LIMIT(0),
    
    /** 总量限制 */
    TOTAL_LIMIT(1),
    
    /** 每日限制 */
    DAILY_LIMIT(2),
    
    /** 已完成 */
    FINISHED(3);

    /**
     * fromValue maps any unknown number, such as 7 or -1, to NO_LIMIT instead of failing.
     */
    companion object {
        /**
         * 根据数值获取限制类型
         * 
         * @param value 数值
         * @return 对应的限制类型，如果没有找到则返回 NO_LIMIT
         */
        fun fromValue(value: Int): LimitType = values().find { it.value == value } ?: NO_LIMIT
    }
}
