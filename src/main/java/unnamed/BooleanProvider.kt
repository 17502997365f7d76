/*
 * Supplies an optional Boolean; the nested object always returns null.
 */
package unnamed

interface BooleanProvider {
    fun get(): Boolean?

    object NullBooleanProvider : BooleanProvider {
        override fun get(): Boolean? {
            return null
        }
    }
}
