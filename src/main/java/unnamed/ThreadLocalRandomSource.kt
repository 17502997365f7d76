/*
 * Every call fetches the calling thread's own generator rather than keeping one in a field.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source backed by [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : RandomBase() {

    /**
     * Ranges include from and exclude until. ThreadLocalRandom throws IllegalArgumentException
     * unless from is below until.
     */
    override fun nextIntRange(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLongUntil(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLongRange(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override val impl: Random
        get() = ThreadLocalRandom.current()
}
