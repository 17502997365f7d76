/*
 * Replaces the annotations in an attribute set, returning the same set when they are identical,
 * dropping any existing annotations attribute and appending a new one only for non-empty
 * annotations; also builds attributes from annotations.
 */
package unnamed

fun AttributeSet2.replaceAnnotations(newAnnotations: Annotations): AttributeSet2 {
    if (getAnnotations() === newAnnotations) {
        return this
    }

    val annotationAttribute = findAnnotationsAttribute()

    val attributesWithoutAnnotations = annotationAttribute?.let {
        minus(annotationAttribute)
    } ?: this

    return if (newAnnotations.iterator().hasNext() || !newAnnotations.isEmpty()) {
        attributesWithoutAnnotations + AnnotationsAttribute(newAnnotations)
    } else {
        attributesWithoutAnnotations
    }
}

fun Annotations.createSimpleType(): AttributeSet2 =
    AnnotationTypeBuilder.toAttributes(this)
