/*
 * Function object that returns the properties called name from a given AdScope, looked up with the
 * FROM_BUILTINS location.
 */
package unnamed

class BuiltinsMemberFilter(private val name: Name) :
    Function1<AdScope, Collection<NamedDescriptor>> {
    override fun invoke(it: AdScope): Collection<NamedDescriptor> {
        return it.getProperties(name, LookupLocation.FROM_BUILTINS)
    }
}
