/*
 * Finds the special builtin signatures that a callable overrides. Both finders first reject names
 * missing from names(). They then call DescriptorUtils.firstOverridden with a predicate that
 * checks whether a descriptor's signature is in signatures(). The property finder turns the
 * matched descriptor's signature into SpecialSignatureInfo through lookup. The function finder
 * returns the matched descriptor itself.
 */
package unnamed

object SpecialBuiltinFilter : BuiltinSpecialSignatures() {
    @JvmStatic
    fun findSpecialBuiltinProperty(descriptor: CallableDescriptor): SpecialSignatureInfo? {
        // The name check is a cheap filter that skips the override walk for most callables.
        if (!names().contains(descriptor.name)) {
            return null
        }
        // nearest overridden callable whose signature is a special builtin
        val firstOverridden = DescriptorUtils.firstOverridden<CallableDescriptor>(descriptor, false, BuiltinTypePredicate)
        if (firstOverridden != null) {
            val sgn = signatureOf(firstOverridden)
            // If the matched descriptor yields no signature, the method falls through and returns
            // null.
            if (sgn != null) {
                return lookup(sgn)
            }
        }
        return null
    }

    @JvmStatic
    fun findSpecialBuiltin(functionDescriptor: FunctionDescriptor): FunctionDescriptor? {
        val name = functionDescriptor.name
        val isSpecialName = isSpecialName(name)
        when{
            !isSpecialName -> {
                return null
            }else->{
                // The cast is to a nullable type, so when no overridden descriptor matches, null
                // comes back instead of an exception.
                return DescriptorUtils.firstOverridden(functionDescriptor, false,SpecialFunctionPredicate) as FunctionDescriptor?
            }
        }
    }

    fun isSpecialName(name: Name): Boolean {
        return names().contains(name)
    }

    private fun isSpecialBuiltin(descriptor: CallableDescriptor):Boolean{
        // The signatureOf result is tested for set membership as is, with no separate null check.
        return signatures().contains(signatureOf(descriptor))
    }

    /**
     * Matches any callable, including a property, whose signature is listed.
     */
    private object BuiltinTypePredicate : Function1<CallableDescriptor, Boolean> {
        override fun invoke(it: CallableDescriptor): Boolean {
            return isSpecialBuiltin(it)
        }
    }

    /**
     * Like BuiltinTypePredicate, this accepts any callable kind.
     */
    private object SpecialFunctionPredicate : Function1<CallableDescriptor, Boolean> {
        override fun invoke(it: CallableDescriptor): Boolean {
            return isSpecialBuiltin(it)
        }
    }
}
