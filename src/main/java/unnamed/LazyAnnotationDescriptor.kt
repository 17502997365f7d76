/*
 * Annotation descriptor whose value arguments are built lazily from the first argument. A TreeNode
 * contributes its children, a CardDataSource contributes itself, and anything else gives an empty
 * map.
 */
package unnamed

class LazyAnnotationDescriptor(
    annotation: AnnotationClassLike,
    c: JavaResolverContext
) :
    BaseAnnotationDescriptor(c, annotation, BuiltinNames.FqNames.annotationName) {

    // The first argument is either an array of values or a single value
    override val allValueArguments: Map<Name, TypedValue4<Any>> by c.languageSettings.createLazyValue<Map<Name, TypedValue4<Any>>> {
        // The result is keyed only under valueArgumentName, so the map holds at most one entry.
        when (val ksanAnnotation = firstArgument) {
            is TreeNode -> ConstantValueFactory.fromArguments(ksanAnnotation.children)
            is CardDataSource -> ConstantValueFactory.fromArguments(listOf(ksanAnnotation))
            else -> null
        }?.let { mapOf(AnnotationValueNames.valueArgumentName to it) }
            ?: emptyMap()
    }
}
