package unnamed

/**
 * 包含上下文感知的数据源接口
 */
interface CardSourceHolder : ContextAware{
    /**
     * 获取数据源
     */
    val dataSource: KotlinType
}
