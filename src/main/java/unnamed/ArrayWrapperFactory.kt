/*
 * Wraps an IntArray in an IntArrayIterator and returns it as an IntIterator.
 */
package unnamed

object ArrayWrapperFactory {

    /**
     * 将基本类型数组转换为 Iterator
     */
    fun wrapArray(array: IntArray): IntIterator {
        return IntArrayIterator(array)
    }
}
