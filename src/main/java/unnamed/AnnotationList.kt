package unnamed

/**
 * An implementation of [Annotations] which redirects all the calls to a list of annotations.
 */
class AnnotationList(private val annotations: List<AnnotatedElement>) : Annotations {
    /**
     * Empty exactly when the wrapped list is empty; iteration and text follow its order.
     */
    public override fun isEmpty(): Boolean =
        annotations.isEmpty()

    public override fun iterator(): Iterator<AnnotatedElement> = annotations.iterator()

    public override fun toString(): String = annotations.toString()
}
