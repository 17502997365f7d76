/*
 * Generates pseudo-random ints from five words of xorshift state plus a Weyl counter, addend, that
 * grows by a fixed step on each call and is added to the output. The init block rejects an
 * all-zero state and discards the first 64 outputs.
 */
package unnamed

import java.io.Serializable

// Xorshift generator combined with a Weyl sequence.
class XorShiftRandom(seed1: Int, seed2: Int, seed3: Int, seed4: Int, seed5: Int, seed6: Int) : AbstractRandom(),
    Serializable {
    companion object {
        private const val serialVersionUID = 0L
    }

    private var x: Int = seed1
    private var y: Int = seed2
    private var z: Int = seed3
    private var w: Int = seed4
    private var v: Int = seed5
    private var addend: Int = seed6

    /**
     * z and w start at 0 and v at the complement of seed1, so either x or v is non-zero and the
     * state check always passes.
     */
    constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    init {
        require((x or y or z or w or v) != 0) { "Initial state must have at least one non-zero element." }
        repeat(64) {
            nextInt()
        }
    }

    override fun nextBits(bitCount: Int): Int =
        upperBits(nextInt(), bitCount)

    override fun nextInt(): Int {
        var t = x
        t = t xor (t ushr 2)

        this.x = y
        this.y = z
        this.z = w
        val v0 = v
        this.w = v0
        t = (t xor (t shl 1)) xor v0 xor (v0 shl 4)
        this.v = t

        // Overflow wraps around, as Int arithmetic does in Kotlin.
        addend += 362437
        return t + addend
    }
}
