/*
 * Describes Java's deprecated annotation with one lazily built argument: a fixed message stored
 * under the deprecated-message name.
 */
package unnamed

class DeprecatedAnnotationDescriptor(
    annotation: AnnotationClassLike?,
    c: JavaResolverContext
) : JavaAnnotationDescriptorBase(c, annotation, StandardFqNames.deprecated) {

    override val allValueArguments: Map<Name, TypedValue4<*>> by c.languageSettings.createLazyValue {
        mapOf(JavaAnnotationNames.deprecatedMessage to StringValue("Deprecated in Java"))
    }
}
