/*
 * Maps an annotation set to attributes: an empty set gives AttributeSet's empty value, and any
 * other set gives one built from an AnnotationsAttribute wrapping it.
 */
package unnamed

internal object AnnotationTypeBuilder : AttributesMapper {
    override fun toAttributes(annotations: Annotations, element: Type?, source: Visitable?): AttributeSet {
        return if (annotations.isEmpty()) {
            AttributeSet.Companion.empty()
        } else {
            AttributeSet.Companion.create(
                AttributeBuilder.buildAll(AnnotationsAttribute(annotations))
            )
        }
    }
}
