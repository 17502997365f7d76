/*
 * Abstract base whose subclasses return copies with changed nullability or attributes; toString
 * renders each annotation in brackets, then the type constructor, angle-bracketed arguments only
 * when there are any, and a trailing "?" when marked nullable.
 */
package unnamed

abstract class FlexibleType2 : BaseChainableBuilder(), EmptyMarker, ArgumentListMarker {
    abstract fun makeNullableAsSpecified(newNullability: Boolean): FlexibleType2

    abstract fun replaceAttributes(newAttributes: AttributeSet): FlexibleType2

    override fun toString(): String {
        val sb = StringBuilder()
        for (annotation in annotations) {
            sb.append("[", DescriptorTextRenderer.DEBUG_TEXT.renderAnnotation(annotation), "] ")
        }
        sb.append(typeConstructor)
        if (!typeArguments.isEmpty()) {
            typeArguments.joinTo(sb, ", ", "<", ">")
        }
        if (isMarkedNullable) {
            sb.append("?")
        }
        return sb.toString()
    }
}
