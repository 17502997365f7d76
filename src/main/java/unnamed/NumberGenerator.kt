/*
 * Hands out increasing numbers through an AtomicLongFieldUpdater, which needs the @Volatile long
 * field. The field starts at 1, so the first call returns 2.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class NumberGenerator {

    @Volatile
    private var number = 1L

    fun nextNumber(): Long = numberUpdater.incrementAndGet(this)

    companion object {
        @JvmField
        val numberUpdater: AtomicLongFieldUpdater<NumberGenerator> = AtomicLongFieldUpdater.newUpdater(
            NumberGenerator::class.java,
            "number"
        )
    }
}
