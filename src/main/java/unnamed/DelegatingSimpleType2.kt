/*
 * Wraps a FlexibleType2 delegate, rewraps on replaceDelegate and always reports non-nullable.
 */
package unnamed

class DelegatingSimpleType2(delegate: FlexibleType2) : ForwardingSimpleType(delegate) {
    override fun replaceDelegate(delegate: FlexibleType2) = DelegatingSimpleType2(delegate)

    override fun isMarkedNullable(): Boolean = false
}
