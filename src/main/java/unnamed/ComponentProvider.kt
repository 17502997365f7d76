/*
 * Holds one shared component built by WorkSpaceFactory.create() on first access to component and
 * reused afterwards.
 */
package unnamed

internal object ComponentProvider {
    val component by lazy {
        WorkSpaceFactory.create()
    }
}
