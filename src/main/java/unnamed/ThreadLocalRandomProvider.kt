/*
 * Gives each thread its own java.util.Random, created on that thread's first getRandom call and
 * reused after that.
 */
package unnamed

import java.util.Random

internal class ThreadLocalRandomProvider : RandomBase() {
    private val randomHolder = RandomThreadLocal()

    override fun getRandom(): Random {
        return randomHolder.get()
    }

    class RandomThreadLocal: ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }
}
