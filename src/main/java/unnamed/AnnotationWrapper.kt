package unnamed

import java.lang.annotation.Annotation

class AnnotationWrapper(name: Name?, annotation: Annotation) : ConstantValue<Annotation?>(name), AnnotationProvider {
    private val sourceAnnotation: Annotation = annotation

    /**
     * A new adapter is built on every read; it is not cached.
     */
    override val annotation: AnnotationClassLike
        get() = AnnotationClassAdapter(sourceAnnotation)
}
