package unnamed

/**
 * 信息流服务相关数据源
 */
interface DataSource2: NamedItem {
    /**
     * 获取该数据源的ICP信息
     */
    fun getSource(): ServiceEventListener
}
