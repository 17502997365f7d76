/*
 * Lets callers supply EmptyDataSource, whose getData always returns null.
 */
package unnamed

/**
 * 无数据源时可用此基类
 */
interface OptionalDataSource {
    fun getData(): Delegate?
    object EmptyDataSource : OptionalDataSource {
        override fun getData(): Delegate? = null
    }
}
