package unnamed

/**
 * Class holding annotations on the program elements.
 *
 * @param A the type parameter representing the type of annotations on the platform.
 * @param C the type parameter representing the type of annotation parameters with default value on the platform.
 *
 * @property memberAnnotations a mapping from [MemberSignature] to the list of annotations
 *                             associated with the corresponding program member.
 * @property annotationParametersDefaultValues a mapping from [MemberSignature] to the constant values
 *                                             associated with the corresponding annotation parameters.
 * @property propertyConstants a mapping from [MemberSignature] to the constant values associated
 *                             with the corresponding property.
 */
class AnnotationsHolder<out A : Any, out C : Any>(
    override val memberAnnotations: Map<MemberSignature, List<A>>,
    val propertyConstants: Map<MemberSignature, C>,
    val annotationParametersDefaultValues: Map<MemberSignature, C>
) : AnnotationLoader.AnnotationStorage<A>()
