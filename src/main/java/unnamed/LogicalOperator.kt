/*
 * Declares two constants, AND then OR, so AND has ordinal 0.
 */
package unnamed

// 定义枚举类型
enum class LogicalOperator {
    AND,
    OR
}
