/*
 * A handler node tied to a JobSupport. It always reports itself active, has no next node, and
 * removes itself from its job when disposed.
 */
package unnamed

public abstract class JobNode: ThrowableConsumer(), ChildHandle, Incomplete {
    /**
     * Must be assigned before dispose or toString, both of which read it.
     */
    public lateinit var job: JobSupport

    override fun getNextNode(): ActiveTask? = null

    public override fun dispose()  {
        job.removeNode(this)
    }

    override fun isActive(): Boolean = true

    public override fun toString(): String = "${simpleClassName()}@${hexAddress()}" +
            "[job@${job.hexAddress}]"
}
