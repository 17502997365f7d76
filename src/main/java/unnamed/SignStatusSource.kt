/*
 * Contract for reading signing state and display text, checking whether signing is required, and
 * querying status.
 */
package unnamed

/**
 * 签约状态数据源接口
 */
interface SignStatusSource {
    fun isSigned(): Boolean
    fun getSignStatusText(): String
    fun isSignRequired(): Boolean
    fun querySignStatus(): Boolean
}
