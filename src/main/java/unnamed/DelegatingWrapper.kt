/*
 * A c02 subclass over a zl9 delegate whose D0 returns true and whose N0 wraps a new delegate in
 * another DelegatingWrapper.
 */
package unnamed

internal class DelegatingWrapper(
    delegate: zl9
) : c02(delegate) {

    override fun D0(): Boolean = true

    override fun N0(delegate: zl9): DelegatingWrapper = DelegatingWrapper(delegate)
}
