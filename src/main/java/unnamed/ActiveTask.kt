/*
 * A list head node that reports itself as always active and returns itself as its own self.
 */
package unnamed

internal class ActiveTask : ListHeadNode(), Active {

    override val self: ActiveTask
        get() = this

    override val isActive: Boolean
        get() = true
    override fun toString(): String {
        return super.toString()
    }
}
