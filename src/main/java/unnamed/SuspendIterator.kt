package unnamed

/**
 * Only hasNext suspends, so call it before each next(). The operator modifiers allow for-in loops
 * inside coroutines.
 */
internal interface SuspendIterator<out E> {

    /**
     * 挂起并检查是否有下一个元素
     *
     *  @return 如果迭代器中存在下一个元素返回true
     */
    suspend operator fun hasNext(): Boolean

    /**
     * 返回迭代器中的下一个元素
     *
     * @return 迭代器中的下一个元素
     */
    operator fun next(): E

}
