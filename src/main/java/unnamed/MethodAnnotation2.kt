/*
 * Marker annotation that only functions can carry, with no parameters.
 */
package unnamed

@Target(
    AnnotationTarget.FUNCTION
)
annotation class MethodAnnotation2
