/*
 * Builds a new HiLibraryLifecycleOwner on every create() call and keeps no state.
 */
package unnamed

class ObjectFactory {
    fun create(): HiLibraryLifecycleOwner =
        HiLibraryLifecycleOwner()
}
