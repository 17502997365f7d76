package unnamed

/**
 * 可取消的操作扩展
 */
interface Cancelable {

    /**
     * 检查是否已经取消
     * @return true: 已取消
     */
    val isCanceled: Boolean

    /**
     * 取消操作
     */
    fun cancel()

}
