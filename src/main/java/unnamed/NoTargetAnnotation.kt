/*
 * Runtime-retained, documented annotation whose empty @Target list lets it annotate no element.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
@Target()
annotation class NoTargetAnnotation
