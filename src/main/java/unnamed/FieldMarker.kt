/*
 * Field-only marker annotation, stored in class files but invisible to runtime reflection.
 */
package unnamed

@MustBeDocumented
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
internal annotation class FieldMarker
