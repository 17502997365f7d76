/*
 * Supplies a BooleanProvider whose get returns true on every call.
 */
package unnamed

object AlwaysTrueProvider : BooleanProvider {
    override fun get(): Boolean = true
}
