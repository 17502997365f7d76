/*
 * Job node that disposes its child handle whenever invoked, ignoring the cause.
 */
package unnamed

internal class DisposeOnCancel(private val handle: ChildHandle) : JobNode() {
    override fun invoke(cause: Throwable?) = handle.dispose()
}
