/*
 * Wraps annotations in AnnotationClassAdapter, either every one of them or the first whose
 * resolved class name equals the given FqName, returning null when none matches.
 */
package unnamed

/**
 * 查找注解
 */
fun Array<Annotation>.findAnnotation(fqName: FqName): AnnotationClassAdapter? {
    forEach {
        annotation ->
        if (ClassIdResolver.resolve(annotation.annotationClass.java).fqName == fqName) {
            return AnnotationClassAdapter(annotation)
        }
    }
    return null
}

fun Array<Annotation>.toAnnotationList(): List<AnnotationClassAdapter> {
    return map {
        annotation ->
        AnnotationClassAdapter(annotation)
    }
}
