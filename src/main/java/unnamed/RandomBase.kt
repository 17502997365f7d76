/*
 * Adapts a java.util.Random, supplied by a subclass, to AbstractRandom by forwarding each call to
 * it.
 */
package unnamed

import java.util.Random

internal abstract class RandomBase : AbstractRandom() {

    internal abstract val random: Random

    /**
     * Passes a full random int and bitCount to upperBits.
     */
    override fun nextBits(bitCount: Int): Int = upperBits(random.nextInt(), bitCount)

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()

}
