/*
 * Marker for functions, stored in class files but invisible to reflection.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
annotation class BinaryMethodAnnotation
