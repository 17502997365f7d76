/*
 * Returns a fresh array of six supported type codes on each invocation.
 */
package unnamed

internal object SupportedTypesProvider : () -> Array<Int> {
    override fun invoke(): Array<Int> {
        return arrayOf(0, 1, 2, 3, 5, 6)
    }
}
