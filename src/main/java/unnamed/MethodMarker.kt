package unnamed

/**
 * Source-only marker annotation for functions.
 */
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
annotation class MethodMarker
