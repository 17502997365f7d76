/*
 * Gathers the enum entry names passed as arguments to an annotation, for the
 * JavaTypeEnhancementState-based collector it extends. collectAnnotationNames walks each argument,
 * and extractNames flattens array constants recursively into name strings. The fully qualified
 * name is read directly from the element, while descriptor lookups go through DescriptorResolver.
 */
package unnamed

class AnnotationNameCollector(javaTypeEnhancementState: JavaTypeEnhancementState) :
    AbstractAnnotationCollector<AnnotatedElement2>(javaTypeEnhancementState) {

    override fun collectAnnotationNames(annotated: AnnotatedElement2, acceptSlice: Boolean): Iterable<String> {
        val argValues = annotated.argumentValues
        val names = ArrayList<String>()

        for (entry in argValues.entries) {
            val name = entry.key
            val value = entry.value
            // With acceptSlice true, only the AnnotationConstants.DEFAULT_NAME argument
            // contributes. With it false, every argument does. For example, {DEFAULT_NAME: [A, B],
            // other: C} gives [A, B] or [A, B, C].
            val slice = if (acceptSlice && name != AnnotationConstants.DEFAULT_NAME) {
                emptyList<String>()
            } else {
                extractNames(value)
            }
            names.addAll(slice)
        }

        return names
    }

    // Collects enum entry names, descending into array values.
    fun extractNames(constantValue: TypedValue4<*>?): List<String> {
        return if (constantValue is ConstantValue2<*>) {
            // Assumes an array constant holds TypedValue4 elements. Nested arrays recurse in
            // order, and any other value, null included, yields an empty list.
            val values = constantValue.getValue() as Iterable<TypedValue4<*>>
            val results = ArrayList<String>()

            for (value in values) {
                results.addAll(extractNames(value))
            }

            results
        } else if (constantValue is EnumEntryValue) {
            listOf(constantValue.getEnumEntryName().asString())
        } else {
            emptyList()
        }
    }

    override fun getAnnotationFqName(annotated: AnnotatedElement2): FqName? {
        return annotated.fqName
    }

    override fun resolveDescriptor(annotated: AnnotatedElement2): Any {
        // Throws NullPointerException when no descriptor is found. resolveAnnotations instead
        // falls back to empty.
        return DescriptorResolver.findDescriptor(annotated)!!
    }

    override fun resolveAnnotations(annotated: AnnotatedElement2): Iterable<AnnotatedElement2> {
        val owner = DescriptorResolver.findDescriptor(annotated)
        return owner?.getAnnotations() ?: emptyList()
    }
}
