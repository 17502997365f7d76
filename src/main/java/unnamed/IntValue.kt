/*
 * Offers fixed integers behind one abstract type. ZeroValue always yields 0. MaskedValue computes
 * its value once, when the object is initialized: the all-kinds mask with the excluded and
 * extra-excluded bits cleared.
 */
package unnamed

abstract class IntValue {

    abstract val value: Int

    object ZeroValue : IntValue() {
        override val value: Int get() = 0
    }

    object MaskedValue : IntValue() {
        override val value: Int

        init {
            val all = KindFilter.allKindsMask()
            val excluded = KindFilter.excludedKindsMask()
            val extraExcluded = KindFilter.extraExcludedKindsMask()
            // every kind except the excluded ones
            value = (excluded or extraExcluded).inv() and all
        }
    }

    override fun toString(): String = this::class.java.simpleName
}
