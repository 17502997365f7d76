package unnamed

/**
 * 持有上下文的接口
 */
interface ContextHolder<C> {
    /**
     * 获取关联的上下文实例
     *
     * @return 返回关联的上下文对象
     */
    val context: C
}
