/*
 * Pooled event holding one Int index, reset to 0 on reuse. setIndex returns the event so calls can
 * be chained.
 */
package unnamed

/**
 * 携带 Int 下标的事件
 */
class IntIndexEvent : PooledItem(1010) {
    private var index: Int = 0

    override fun reset() {
        super.reset()
        index = 0
    }

    fun getIndex(): Int = index

    fun setIndex(index: Int): IntIndexEvent {
        this.index = index
        return this
    }
}
