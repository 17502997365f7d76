/*
 * Looks up JVM names for built-in functions whose JVM signature is listed in
 * BuiltinSpecialSignatures.
 */
package unnamed

object SpecialSignatures : BuiltinSpecialSignatures() {
    fun getSpecialSignature(functionDescriptor: NamedDescriptor): Name? {
        val map = BuiltinSpecialSignatures.signatureToJvmName()
        // Returns null when no JVM signature can be computed or when the signature is not listed
        // in the map.
        val signature = jvmSignature(functionDescriptor) ?: return null
        return map[signature]
    }

    fun isSpecialSignature(functionDescriptor: NamedDescriptor): Boolean {
        // True only for built-ins where firstOverridden finds a function whose signature is in the
        // map.
        return BuiltIns.isBuiltIn(functionDescriptor) &&
                functionDescriptor.firstOverridden {
                    BuiltinSpecialSignatures.signatureToJvmName().containsKey(jvmSignature(it))
                } != null
    }

    /**
     * Both the name and the exact JVM signature must match, so other functions named removeAt do
     * not count.
     */
    fun NamedDescriptor.isRemoveAt(): Boolean =
        name.asString() == "removeAt" &&
                jvmSignature(this) == BuiltinSpecialSignatures.removeAtSignature().signature()
}
