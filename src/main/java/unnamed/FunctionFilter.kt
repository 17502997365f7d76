/*
 * Declares a yes-or-no test on a class and one of its named functions, with two ready-made
 * implementations: one accepting every function and one rejecting functions that carry the
 * platform-dependent annotation.
 */
package unnamed

interface FunctionFilter {
  fun accept(
    classDescriptor: ClassDescriptor,
    functionDescriptor: NamedDescriptor,
  ): Boolean

  /** Accepts all functions. */
  object AcceptAll : FunctionFilter {
    override fun accept(
      classDescriptor: ClassDescriptor,
      functionDescriptor: NamedDescriptor,
    ) = true
  }

  /** Rejects functions annotated with the platform-dependent annotation. */
  object ExcludeAnnotated : FunctionFilter {
    override fun accept(
      classDescriptor: ClassDescriptor,
      functionDescriptor: NamedDescriptor,
    ) = !functionDescriptor.annotations.hasAnnotation(PlatformDependentFqNames.platformDependentFqName)
  }
}
