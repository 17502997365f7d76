/*
 * f50 subclass whose a override calls node.M() and ignores cause.
 */
package unnamed

internal class RemoveOnCancel(@JvmField val node: dv5) : f50() {
    override fun a(cause: Throwable?) {
        node.M()
    }

    override fun toString(): String = "RemoveOnCancel[$node]"
}
