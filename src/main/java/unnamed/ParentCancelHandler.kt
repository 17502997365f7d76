/*
 * Job whose parentCancelled method receives the affected ChildJobAware.
 */
package unnamed

interface ParentCancelHandler : Job {
    fun parentCancelled(childJob: ChildJobAware)
}
