package unnamed

class EmptyResult2(private val active: Boolean) : ActiveState3 {
    override val isActive: Boolean
        get() = active

    /**
     * Never has a node. toString prints Active or New.
     */
    override val node: ActiveTask? get() = null

    override fun toString(): String {
        return "Empty{" + (if (isActive) "Active" else "New") + '}'
    }
}
