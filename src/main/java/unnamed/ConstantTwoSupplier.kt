/*
 * Supplies the fixed value 2 through IntValueProvider on every read.
 */
package unnamed

class ConstantTwoSupplier : IntValueProvider {
    override val value : Int
        get() = 2
}
