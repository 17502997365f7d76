/*
 * Returns the result of the first resolver, in list order, whose canResolve accepts the
 * descriptor, or ResultState.Idle when none does.
 */
package unnamed

abstract class ResolverChain {

    abstract fun getResolvers(): List<Resolver>

    fun resolve(functionDescriptor: FunctionDescriptor): ResultState {
        getResolvers().forEach { resolver ->
            if (resolver.canResolve(functionDescriptor)) {
                return resolver.resolve(functionDescriptor)
            }
        }
        return ResultState.Idle
    }

}
