/*
 * Documented marker annotation for fields, kept in source only.
 */
package unnamed

@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class SourceOnlyFieldMarker
